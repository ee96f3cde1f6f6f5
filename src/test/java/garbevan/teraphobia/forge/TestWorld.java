/*
 * Shared helpers for registering other mods' content, spawning entities and players into a level,
 * ticking a server a number of times, and reducing chat components to translation keys. Every
 * registration goes through input, which registers an id only once, so every test asking for the
 * same id gets the same instance.
 */
package garbevan.teraphobia.forge;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

/** Setup shared by the tests: other mods' content registered once as input, entities, players, ticks and message keys. */
public final class TestWorld {
    private TestWorld() {}

    /**
     * The unchecked cast returns the registry's stored type; if another factory registered the id
     * first, that earlier type is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityType<T> type(String id, EntityType.EntityFactory<T> factory, MobCategory category) {
        return (EntityType<T>) input(ForgeRegistries.ENTITY_TYPES, id,
                EntityType.Builder.m_20704_(factory, category).m_20699_(1.0F, 2.0F).m_20712_(id));
    }

    /** A hostile mob type outside the MONSTER category, so the Ultra Blight roll never picks it. */
    public static EntityType<Monster> mob(String id) {
        return type(id, (t, l) -> new Monster(t, l) { }, MobCategory.MISC);
    }

    public static MobEffect effect(String id) {
        // The new HARMFUL effect is used only when the id is not yet registered.
        return input(ForgeRegistries.MOB_EFFECTS, id, new MobEffect(MobEffectCategory.HARMFUL, 0) { });
    }

    public static Item item(String id) {
        return input(ForgeRegistries.ITEMS, id, new Item(new Item.Properties()));
    }

    /**
     * Registers value only when id is absent, then returns what the registry holds; on a repeat
     * call, such as item("x:y") twice, the value passed second is discarded and the first Item is
     * returned.
     */
    public static <V> V input(IForgeRegistry<V> registry, String id, V value) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!registry.containsKey(rl)) registry.register(rl, value);
        return registry.getValue(rl);
    }

    /** An entity of the type, placed and added to the level as the game spawns it. */
    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(level);
        entity.m_6027_(x, y, z);
        level.m_7967_(entity);
        return entity;
    }

    public static ServerPlayer player(MinecraftServer server, double x, double y, double z) {
        return player(server.m_129783_(), x, y, z);
    }

    public static ServerPlayer player(ServerLevel level, double x, double y, double z) {
        // A random UUID per call keeps players distinct even though each one is named "Hero".
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Hero"));
        player.m_6027_(x, y, z);
        level.m_7967_(player);
        return player;
    }

    public static void tick(MinecraftServer server, int ticks) {
        // One Main.tick per count; zero or a negative count does nothing.
        for (int i = 0; i < ticks; i++) Main.tick(server);
    }

    public static List<String> keys(List<Component> messages) {
        // A translatable component yields its key and any other component its plain string, so
        // assertions do not depend on a language.
        return messages.stream().map(c -> c.m_214077_() instanceof TranslatableContents t ? t.m_237508_() : c.getString()).toList();
    }
}
