/*
 * Drives the mod's items through the callbacks the game itself calls: use, interact with an
 * entity, finish eating, tooltip and name. It also fills Curios slots, then checks the messages,
 * item NBT, attributes and entity positions that result. setUp gives each test a fresh level and
 * player. said and TestWorld.keys turn the player's recorded chat and action-bar messages into
 * translation keys. The soulstone test is a single sequence in which each step relies on NBT
 * written by the earlier ones. It ends by copying saved files into a restarted level to show that
 * a mount's cooldown survives.
 */
package garbevan.teraphobia.forge.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import garbevan.teraphobia.forge.TestWorld;
import garbevan.teraphobia.forge.registry.ModItems;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;

/** The mod's items, used as the game uses them. */
class TeraphobiaItemsTest {
    /**
     * Both fields are replaced before every test, so no state carries over between tests.
     */
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void setUp() {
        // Mods are loaded before any RegistryObject, such as ModItems.SOULSTONE, is resolved with
        // get().
        FMLLoader.loadMods();
        level = new MinecraftServer().m_129783_();
        player = TestWorld.player(level, 0, 64, 0);
    }

    /**
     * A null owner leaves the horse unowned. The name "Clover" is what later shows up in "Bound:
     * Clover" and "Released Clover.".
     */
    private Horse horse(UUID owner) {
        Horse horse = TestWorld.spawn(level, EntityType.f_20457_, 0, 64, 0);
        horse.m_30651_(true);
        horse.m_30586_(owner);
        horse.m_6593_(Component.m_237113_("Clover"));
        return horse;
    }

    /**
     * Calls the item's entity interaction directly, without putting the stack in the player's
     * hand, and returns its result.
     */
    private InteractionResult rightClick(ItemStack stack, LivingEntity target) {
        return stack.m_41720_().m_6880_(stack, player, target, InteractionHand.MAIN_HAND);
    }

    /**
     * The stack goes into the main hand first, so the item's use call finds it where the game
     * would.
     */
    private void use(ItemStack stack) {
        player.m_8061_(EquipmentSlot.MAINHAND, stack);
        stack.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    private String said() {
        // Returns the key of the newest chat message. It throws if the player has received no
        // messages yet.
        return TestWorld.keys(player.messages).get(player.messages.size() - 1);
    }

    private List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // A null tooltip flag is passed, and each line is returned as plain text.
        stack.m_41720_().m_7373_(stack, level, lines, null);
        return lines.stream().map(Component::getString).toList();
    }

    private LivingEntity summoned(ItemStack stone) {
        // Relies on the stone's tag holding ActiveUUID as a UUID string. UUID.fromString throws if
        // the text is malformed.
        return (LivingEntity) level.m_8791_(UUID.fromString(stone.m_41783_().m_128461_("ActiveUUID")));
    }

    @Test
    void soulstoneBindsSummonsAndRecallsAMountRefusesTheWrongCasesAndWaitsOutADeath() {
        ItemStack stone = new ItemStack(ModItems.SOULSTONE.get());
        use(stone);
        assertEquals("teraphobia.soulstone.empty", said());
        // The stone returns PASS for a mob it cannot bind, and refuses a horse that has another
        // entity on it.
        assertEquals(InteractionResult.PASS, rightClick(stone, EntityType.f_20501_.m_20615_(level)));
        Horse ridden = horse(null);
        EntityType.f_20501_.m_20615_(level).m_7998_(ridden, true);
        rightClick(stone, ridden);
        assertEquals("teraphobia.soulstone.ridden", said());

        // Binding is refused for a horse owned by someone else. An unowned horse is removed from
        // the world once bound, and the stone's name and tooltip then show the binding.
        rightClick(stone, horse(UUID.randomUUID()));
        assertEquals("teraphobia.soulstone.not_yours", said());
        Horse horse = horse(null);
        rightClick(stone, horse);
        assertTrue(horse.m_213877_());
        assertEquals("teraphobia.soulstone.bound", said());
        assertEquals("Soulstone (Bound)", stone.m_41720_().m_7626_(stone).getString());
        assertEquals("Bound: Clover", tooltip(stone).get(0));
        rightClick(stone, horse(null));
        assertEquals("teraphobia.soulstone.already_bound", said());

        // Moving the player first shows the mount appears exactly at the player's position when
        // summoned.
        player.m_6034_(10, 70, -4);
        use(stone);
        LivingEntity summoned = summoned(stone);
        assertEquals("(10.0, 70.0, -4.0)", summoned.m_20182_().toString());
        assertTrue(summoned.getPersistentData().m_128471_("SoulstoneBound"));
        // While the mount is out, the stone refuses to summon again and refuses any other
        // creature. Right-clicking the summoned mount itself recalls it.
        use(stone);
        assertEquals("teraphobia.soulstone.already_summoned", said());
        rightClick(stone, horse(null));
        assertEquals("teraphobia.soulstone.other_creature", said());
        rightClick(stone, summoned);
        assertTrue(summoned.m_213877_());
        assertEquals("teraphobia.soulstone.recalled", said());

        // The entity is saved before unloading so it can be put back when its chunk loads.
        // Meanwhile the stone must still count it as summoned.
        use(stone);
        CompoundTag saved = new CompoundTag();
        summoned(stone).m_20223_(saved);
        summoned(stone).m_142467_(Entity.RemovalReason.UNLOADED_TO_CHUNK); // it lives on in its chunk
        use(stone);
        assertEquals("teraphobia.soulstone.already_summoned", said());
        level.m_7967_(EntityType.m_20645_(saved, level, e -> e)); // its chunk loads again
        summoned(stone).m_6074_(); // MobHandlers' death hook starts the cooldown, kept through a save and load
        // The level's data is saved, then its files are copied into a fresh server's storage,
        // standing in for a restart.
        level.m_8895_().m_78151_();
        ServerLevel restarted = new MinecraftServer().m_129783_();
        restarted.m_8895_().files.putAll(level.m_8895_().files);
        player = TestWorld.player(restarted, 0, 64, 0);

        ((ServerLevelData) restarted.m_6106_()).m_6253_(11_999);
        // At 11 999 the message still reads 1 second left, so a remainder below a whole second
        // rounds up. At 12 000 the mount is returned.
        use(stone);
        // This message is checked as formatted text rather than as a key, because it carries the
        // remaining seconds.
        assertEquals("Your mount is recovering: 1 seconds left.", player.messages.get(player.messages.size() - 1).getString());
        ((ServerLevelData) restarted.m_6106_()).m_6253_(12_000);
        use(stone);
        assertEquals("teraphobia.soulstone.returned", said());
    }

    @Test
    void eatingTheBurritoFillsFoodAndGivesTheRegisteredEffects() {
        MobEffect manaRegeneration = TestWorld.effect("apothecary:mana_regeneration");
        // Starting from a food level of 2 shows that one burrito fills food and saturation to 20.
        player.m_36324_().m_38705_(2);
        ItemStack burritos = new ItemStack(ModItems.RESTLESS_BURRITO.get());

        burritos.m_41720_().m_5922_(burritos, level, player);
        assertEquals(20, player.m_36324_().m_38702_());
        assertEquals(20.0f, player.m_36324_().m_38722_());
        // born_in_chaos_v1:vampiric_touch isn't registered: skipped
        assertEquals(Map.of(manaRegeneration, 2, MobEffects.f_19600_, 1, MobEffects.f_19606_, 0, MobEffects.f_19605_, 1),
                player.m_21220_().stream().filter(effect -> effect.m_19557_() == 500)
                        .collect(Collectors.toMap(MobEffectInstance::m_19544_, MobEffectInstance::m_19564_)));
    }

    private void wear(String slot, int index, RegistryObject<Item> item) {
        // A null item empties the slot. orElse(null) means a player without a Curios inventory
        // fails here with a NullPointerException.
        CuriosApi.getCuriosInventory(player).orElse(null)
                .setEquippedCurio(slot, index, item == null ? ItemStack.f_41583_ : new ItemStack(item.get()));
    }

    private double value(RegistryObject<Attribute> attribute) {
        // Returns the attribute's current value with all modifiers applied.
        return player.m_21133_(attribute.get());
    }

    @Test
    void curiosAddTheirBonusesPerSlotSkipUnknownAttributesAndRemoveThemUnequipped() {
        // The same band in ring slots 0 and 1 counts twice. Emptying both drops spell power from
        // 1.10 to 1.0, so each band adds 0.05 and the pendant adds none.
        wear("ring", 0, ModItems.APPRENTICES_BAND);
        wear("ring", 1, ModItems.APPRENTICES_BAND);
        wear("necklace", 0, ModItems.TIDECALLER_PENDANT); // traveloptics:aqua_spell_power is not registered: skipped
        // The 1e-9 tolerance absorbs floating-point error from summing modifiers.
        assertEquals(1.10, value(AttributeRegistry.SPELL_POWER), 1e-9);
        assertEquals(200.0, value(AttributeRegistry.MAX_MANA), 1e-9);
        assertEquals(1.15, value(AttributeRegistry.LIGHTNING_SPELL_POWER), 1e-9);

        wear("ring", 0, null);
        wear("ring", 1, null);
        assertEquals(1.0, value(AttributeRegistry.SPELL_POWER), 1e-9);

        assertEquals(List.of("What it holds comes undone."), tooltip(new ItemStack(ModItems.GRASP_OF_THE_UNMAKING.get())));
    }

    @Test
    void codexOfTheLegionAddsSummonDamageAndMaxMana() {
        wear("spellbook", 0, ModItems.CODEX_OF_THE_LEGION);
        assertEquals(1.20, value(AttributeRegistry.SUMMON_DAMAGE), 1e-9);
        assertEquals(250.0, value(AttributeRegistry.MAX_MANA), 1e-9);
    }

    @Test
    void captureHornCapturesAnOwnedAnimalReleasesItWhereThePlayerLooksAndClears() {
        ItemStack horn = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("teraphobia", "capture_horn")));
        Horse horse = horse(UUID.randomUUID());
        // The first click hits a horse owned by someone else and is refused. Only after ownership
        // moves to the player does the horse get captured and removed.
        rightClick(horn, horse);
        horse.m_30586_(player.m_20148_());
        rightClick(horn, horse);
        assertTrue(horse.m_213877_());

        level.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50080_.m_49966_());
        // Obsidian sits at y 63 and the player looks straight down from y 65, so the horse is
        // released on the block's top face at y 64. The horn's tag is then empty.
        player.m_7678_(0.5, 65, 0.5, 0, 90); // looking down at the obsidian
        use(horn);
        assertEquals("(0.5, 64.0, 0.5)", level.m_8791_(horse.m_20148_()).m_20182_().toString());
        assertTrue(horn.m_41783_().m_128456_());
        // Index 2 is the third action-bar message, after not_yours and captured.
        assertEquals("Released Clover.", player.actionBar.get(2).getString());

        horse = horse(player.m_20148_());
        rightClick(horn, horse);
        player.m_7678_(3.5, 80, 3.5, 0, -90); // nothing within 5 blocks: at the player's feet
        use(horn);
        assertEquals("(3.5, 80.0, 3.5)", level.m_8791_(horse.m_20148_()).m_20182_().toString());

        // With m_20260_(true) set, the main-hand call m_6674_ empties the stored entity instead of
        // releasing it, which is logged as cleared.
        player.m_20260_(true);
        rightClick(horn, horse(player.m_20148_()));
        assertTrue(horn.m_41783_().m_128441_("StoredEntity"));
        player.m_6674_(InteractionHand.MAIN_HAND);
        assertTrue(horn.m_41783_().m_128456_());
        // Action-bar keys are stripped of their shared prefix and checked in the order the steps
        // happened.
        assertEquals(List.of("not_yours", "captured", "released", "captured", "released", "captured", "cleared"),
                TestWorld.keys(player.actionBar).stream().map(key -> key.substring("teraphobia.capture_horn.".length())).toList());
    }
}
