// Stand-in for Minecraft's EntityType: only what Teraphobia uses.
package net.minecraft.world.entity;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> f_20532_ = register("player", (t, l) -> null, MobCategory.MISC, 0.6F, 1.8F);
    public static final EntityType<ItemEntity> f_20461_ = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F);
    public static final EntityType<ExperienceOrb> f_20570_ = register("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F);
    public static final EntityType<LargeFireball> f_20463_ = register("fireball", LargeFireball::new, MobCategory.MISC, 1.0F, 1.0F);
    public static final EntityType<Arrow> f_20548_ = register("arrow", Arrow::new, MobCategory.MISC, 0.5F, 0.5F);
    public static final EntityType<Entity> f_268643_ = register("item_display", (t, l) -> new Entity(t, l) { }, MobCategory.MISC, 0.0F, 0.0F);
    public static final EntityType<Monster> f_20454_ = monster("giant", 3.6F, 12.0F);
    public static final EntityType<Monster> f_20501_ = monster("zombie", 0.6F, 1.95F);
    public static final EntityType<Monster> f_20479_ = monster("spider", 1.4F, 0.9F);
    public static final EntityType<Monster> f_20491_ = monster("vex", 0.4F, 0.8F);
    public static final EntityType<Monster> f_20496_ = monster("wither", 0.9F, 3.5F);
    public static final EntityType<Monster> f_20565_ = monster("ender_dragon", 16.0F, 8.0F);
    public static final EntityType<Horse> f_20457_ = register("horse", Horse::new, MobCategory.CREATURE, 1.3964844F, 1.6F);
    public static final EntityType<AbstractHorse> f_20560_ = horse("donkey", 1.3964844F, 1.5F);
    public static final EntityType<AbstractHorse> f_20503_ = horse("mule", 1.3964844F, 1.6F);
    public static final EntityType<AbstractHorse> f_20525_ = horse("skeleton_horse", 1.3964844F, 1.6F);
    public static final EntityType<AbstractHorse> f_20502_ = horse("zombie_horse", 1.3964844F, 1.6F);
    public static final EntityType<AbstractHorse> f_20466_ = horse("llama", 0.9F, 1.87F);
    public static final EntityType<AbstractHorse> f_243976_ = horse("camel", 1.7F, 2.375F);
    public static final EntityType<Animal> f_20510_ = animal("pig", 0.9F, 0.9F);
    public static final EntityType<Animal> f_20482_ = animal("strider", 0.9F, 1.7F);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    final float width;
    final float height;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category, float w, float h) {
        return Registry.m_122965_(BuiltInRegistries.f_256780_, id, Builder.m_20704_(factory, category).m_20699_(w, h).m_20712_(id));
    }

    private static EntityType<Monster> monster(String id, float w, float h) {
        // Each mob here is a bare anonymous subclass of Monster, AbstractHorse or Animal with none
        // of its own class's behavior; in the game the ender dragon is not a Monster.
        return register(id, (t, l) -> new Monster(t, l) { }, MobCategory.MONSTER, w, h);
    }

    private static EntityType<AbstractHorse> horse(String id, float w, float h) {
        return register(id, (t, l) -> new AbstractHorse(t, l) { }, MobCategory.CREATURE, w, h);
    }

    private static EntityType<Animal> animal(String id, float w, float h) {
        return register(id, (t, l) -> new Animal(t, l) { }, MobCategory.CREATURE, w, h);
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return BuiltInRegistries.f_256780_.m_7981_(type);
    }

    public T m_20615_(Level level) {
        // The game returns null when the type's required features are not enabled in the level;
        // there is no such check here.
        return factory.m_20721_(this, level);
    }

    // Creates the entity named by the tag's "id" and loads the tag into it (no passengers).
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("id"));
        Entity entity = id == null ? null : BuiltInRegistries.f_256780_.m_6612_(id).map(t -> (Entity) t.m_20615_(level)).orElse(null);
        if (entity == null) return null;
        entity.m_20258_(tag);
        return onLoaded.apply(entity);
    }

    public MobCategory m_20674_() {
        return category;
    }

    public String m_20675_() {
        ResourceLocation id = m_20613_(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    public boolean m_204039_(TagKey<EntityType<?>> tag) {
        return BuiltInRegistries.f_256780_.m_263177_(this).m_203656_(tag);
    }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}
