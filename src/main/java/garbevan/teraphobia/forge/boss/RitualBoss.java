/*
 * Once per second in each server level, this checks whether a player stands on a fixed block
 * pattern one block below their feet. On a match it swaps the centre block, spawns a lightning
 * bolt, carves a 51 by 51 vault over 51 ticks, and 100 ticks later spawns a giant tagged
 * "ritual_boss". Registered through init, tickBoss runs health phases at 75, 50 and 25 percent;
 * each phase tags the boss "phase_shielded" and spawns "ritual_minion" mobs. The shield drops once
 * no minion is counted, checked both in tickBoss and 10 ticks after a minion dies. The static
 * ritualActive flag keeps a second ritual from starting, and the boss's death drops random loot.
 */
package garbevan.teraphobia.forge.boss;

import garbevan.teraphobia.forge.util.Sched;
import garbevan.teraphobia.forge.util.Util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "teraphobia")
public final class RitualBoss {

    /**
     * Static, so one flag is shared by every level: while it is true no level scans for rituals.
     * It is set when a ritual fires and cleared 200 ticks after the boss spawn task runs, or when
     * the boss dies.
     */
    private static boolean ritualActive = false;

    public static void init() {
        // Without this registration tickBoss never runs, so giants would get no phases, minions or
        // shield.
        BossTicker.type("minecraft:giant", RitualBoss::tickBoss);
    }

    private static Block voidStone() {
        // The caller stops the scan when this gives null or air.
        return ForgeRegistries.BLOCKS.getValue(new ResourceLocation("cataclysm", "void_stone"));
    }

    private static boolean is(ServerLevel level, int x, int y, int z, Block expected) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60713_(expected);
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase is handled, so each level tick is processed once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.level instanceof ServerLevel level)) return;
        // Game time modulo 20 limits the scan to once every 20 ticks.
        if (level.m_46467_() % 20L != 0L) return;
        if (ritualActive) return;
        if (level.m_6907_().isEmpty()) return;
        Block voidStone = voidStone();
        if (voidStone == null || voidStone == Blocks.f_50016_) return;

        for (ServerPlayer player : level.m_6907_()) {
            // Math.floor maps negative coordinates to the block that contains them: x = -0.3 gives
            // -1, where a plain int cast would give 0.
            int x = (int) Math.floor(player.m_20185_());
            int y = (int) Math.floor(player.m_20186_());
            int z = (int) Math.floor(player.m_20189_());
            if (!is(level, x, y - 1, z, Blocks.f_50090_)) continue;

            // Checks 12 blocks around the centre, all at y - 1: obsidian on the four sides,
            // another block on the four diagonals, and void stone two blocks out on each axis. The
            // && chain stops at the first mismatch.
            boolean ritual = is(level, x + 1, y - 1, z, Blocks.f_50080_)
                    && is(level, x - 1, y - 1, z, Blocks.f_50080_)
                    && is(level, x, y - 1, z + 1, Blocks.f_50080_)
                    && is(level, x, y - 1, z - 1, Blocks.f_50080_)
                    && is(level, x + 1, y - 1, z + 1, Blocks.f_50074_)
                    && is(level, x - 1, y - 1, z - 1, Blocks.f_50074_)
                    && is(level, x + 1, y - 1, z - 1, Blocks.f_50074_)
                    && is(level, x - 1, y - 1, z + 1, Blocks.f_50074_)
                    && is(level, x + 2, y - 1, z, voidStone)
                    && is(level, x - 2, y - 1, z, voidStone)
                    && is(level, x, y - 1, z + 2, voidStone)
                    && is(level, x, y - 1, z - 2, voidStone);
            if (!ritual) continue;

            // Set before anything is scheduled, so the scans in the next seconds skip this and
            // every other level.
            ritualActive = true;
            // Flag 3 both notifies neighbouring blocks and sends the change to clients.
            level.m_7731_(new BlockPos(x, y - 1, z), Blocks.f_50752_.m_49966_(), 3);
            Util.msg(player, "teraphobia.ritual.sealed");

            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_6027_(x, y, z);
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }

            // Vault slices run on ticks 1 to 51, and the boss spawns at tick 100, after the vault
            // is done.
            buildVault(level, x, y, z);
            Sched.in(100, () -> {
                // Five blocks east and five down puts the boss on the lowest interior layer, just
                // above the floor at y - 6.
                Mob boss = Util.spawnMob(level, "minecraft:giant", x + 5, y - 5, z);
                if (boss != null) {
                    Util.setAttr(boss, Attributes.f_22276_, 2000.0);
                    boss.m_21153_(2000f);
                    Util.setAttr(boss, Attributes.f_22278_, 1.0);
                    boss.m_6593_(Component.m_237115_("teraphobia.ritual.overlord"));
                    // Both tickBoss and onDeath look for this tag, and the tag is added before the
                    // spawn.
                    boss.m_20049_("ritual_boss");
                    level.m_7967_(boss);
                }
                // Clears the altar block once the boss is in. buildVaultRow had skipped that block
                // while hollowing the vault.
                level.m_7731_(new BlockPos(x, y - 1, z), Blocks.f_50016_.m_49966_(), 3);
                // This runs whether or not the boss is still alive, so a new ritual can start 200
                // ticks after the spawn.
                Sched.in(200, () -> ritualActive = false);
            });
            // Only one player can trigger a ritual per scan.
            break;
        }
    }

    // Carves the vault one X slice per tick over the next 51 ticks.
    private static void buildVault(ServerLevel level, int x, int y, int z) {
        // row starts at 1 and grows by one per slice, so slice ix = -25 runs on tick 1 and ix = 25
        // on tick 51.
        int row = 0;
        for (int ix = -25; ix <= 25; ix++) {
            final int fx = ix;
            row++;
            Sched.in(row, () -> buildVaultRow(level, x, y, z, fx));
        }
    }

    // Builds one X slice of the vault: obsidian floor and ceiling, obsidian
    // walls on the outer edges, and air inside except for the sealed altar block.
    private static void buildVaultRow(ServerLevel level, int x, int y, int z, int ix) {
        BlockState obsidian = Blocks.f_50080_.m_49966_();
        BlockState air = Blocks.f_50016_.m_49966_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The two end slices (ix = ±25) are solid obsidian across their full height. Together with
        // the iz edges, this closes a shell that is 51 wide, 23 high and 51 deep.
        boolean wallRow = Math.abs(ix) == 25;
        for (int iz = -25; iz <= 25; iz++) {
            level.m_7731_(pos.m_122178_(x + ix, y - 6, z + iz), obsidian, 2);
            level.m_7731_(pos.m_122178_(x + ix, y + 16, z + iz), obsidian, 2);
            boolean wall = wallRow || Math.abs(iz) == 25;
            // The interior runs from y - 5 to y + 15, 21 layers, between the floor at y - 6 and
            // the ceiling at y + 16.
            for (int iy = -5; iy <= 15; iy++) {
                pos.m_122178_(x + ix, y + iy, z + iz);
                if (wall) level.m_7731_(pos, obsidian, 2);
                else if (!level.m_8055_(pos).m_60713_(Blocks.f_50752_)) level.m_7731_(pos, air, 2);
            }
        }
    }

    private static void tickBoss(Entity e, ServerLevel level, MinecraftServer server) {
        // Runs once every 20 ticks, so both the regen and the status display work per second.
        if (level.m_46467_() % 20L != 0L) return;
        if (!(e instanceof Mob boss)) return;
        if (!boss.m_19880_().contains("ritual_boss")) return;

        // For example, health 1500 with max 2000 gives 0.75, which triggers phase 1.
        float healthPct = boss.m_21223_() / boss.m_21233_();

        // Mechanic: phase shield — regen while shielded
        if (boss.m_19880_().contains("phase_shielded") && boss.m_21223_() < boss.m_21233_()) {
            // Heals 5 per second while shielded, capped at max health.
            boss.m_21153_(Math.min(boss.m_21233_(), boss.m_21223_() + 5f));
            level.m_8767_(ParticleTypes.f_123748_, boss.m_20185_(), boss.m_20186_() + 2, boss.m_20189_(), 5, 0.5, 1.0, 0.5, 0.1);
        }

        // The phase tags are never removed, so each phase runs at most once. A large hit can cross
        // several thresholds within one second, and then every qualifying phase runs on the same
        // pass, in order.
        if (healthPct <= 0.75f && !boss.m_19880_().contains("phase1_done")) {
            boss.m_20049_("phase1_done");
            boss.m_20049_("phase_shielded");
            for (int i = 0; i < 10; i++) {
                Mob m = Util.spawnMob(level, "born_in_chaos_v1:felsteed",
                        boss.m_20185_() + (level.f_46441_.m_188500_() * 8 - 4),
                        boss.m_20186_(),
                        boss.m_20189_() + (level.f_46441_.m_188500_() * 8 - 4));
                // The tag is added before the entity is added to the level, so onJoin sees it and
                // applies glowing.
                if (m != null) { m.m_20049_("ritual_minion"); level.m_7967_(m); }
            }
            Util.tell(server, "teraphobia.ritual.steeds");
        }

        if (healthPct <= 0.5f && !boss.m_19880_().contains("phase2_done")) {
            boss.m_20049_("phase2_done");
            boss.m_20049_("phase_shielded");
            for (int i = 0; i < 3; i++) {
                Mob m = Util.spawnMob(level, "minecraft:zombie",
                        boss.m_20185_() + (level.f_46441_.m_188500_() * 6 - 3),
                        boss.m_20186_(),
                        boss.m_20189_() + (level.f_46441_.m_188500_() * 6 - 3));
                if (m != null) {
                    m.m_20049_("ritual_minion");
                    m.m_20049_("infernal");
                    Util.setAttr(m, Attributes.f_22276_, 150.0);
                    m.m_21153_(150f);
                    Util.setAttr(m, Attributes.f_22281_, 18.0);
                    Util.setAttr(m, Attributes.f_22279_, 0.35);
                    m.m_6593_(Component.m_237115_("teraphobia.ritual.guard"));
                    level.m_7967_(m);
                }
            }
            Util.tell(server, "teraphobia.ritual.guards");
        }

        if (healthPct <= 0.25f && !boss.m_19880_().contains("phase3_done")) {
            boss.m_20049_("phase3_done");
            boss.m_20049_("phase_shielded");
            Mob m = Util.spawnMob(level, "minecraft:spider", boss.m_20185_(), boss.m_20186_(), boss.m_20189_());
            if (m != null) {
                m.m_20049_("ritual_minion");
                m.m_20049_("infernal");
                Util.setAttr(m, Attributes.f_22276_, 400.0);
                m.m_21153_(400f);
                Util.setAttr(m, Attributes.f_22281_, 30.0);
                Util.setAttr(m, Attributes.f_22279_, 0.45);
                m.m_6593_(Component.m_237115_("teraphobia.ritual.weaver"));
                level.m_7967_(m);
            }
            Util.tell(server, "teraphobia.ritual.weaver_awakened");
        }

        // Drop the shield once no minions remain; otherwise show the fight status
        if (boss.m_19880_().contains("phase_shielded")) {
            // Counts every entity tagged "ritual_minion" in the level, not just those from this
            // boss.
            int minions = IgnisFight.countTagged(level, "ritual_minion");
            if (minions == 0) {
                boss.m_20137_("phase_shielded");
                Util.tell(server, "teraphobia.ritual.shield_break");
            } else {
                for (ServerPlayer p : level.m_6907_()) {
                    // The status line shows the minion count, health rounded down, and max health.
                    Util.actionBar(p, "teraphobia.ritual.status", minions, (int) Math.floor(boss.m_21223_()), (int) boss.m_21233_());
                }
            }
        }
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        // Only the server side handles this.
        if (event.getLevel().f_46443_) return;
        Entity entity = event.getEntity();
        if (!(entity instanceof LivingEntity living)) return;
        if (entity.m_19880_().contains("ritual_minion")) {
            // The effect is applied with a duration of 999999 ticks and amplifier 0.
            Util.addEffect(living, "minecraft:glowing", 999999, 0, false);
        }
    }

    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        // Only one entity type is checked, and only while it is tagged "phase_shielded".
        if (entity.m_6095_() != EntityType.f_20454_) return;
        if (entity.m_19880_().contains("phase_shielded")) {
            event.setCanceled(true); // no damage while shielded
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        if (!(entity.m_9236_() instanceof ServerLevel level)) return;

        if (entity.m_19880_().contains("ritual_minion")) {
            // Counts again 10 ticks after the death. If no minion remains, the shield is cleared
            // on the first living "ritual_boss" found, so only one boss is affected.
            Sched.in(10, () -> {
                if (IgnisFight.countTagged(level, "ritual_minion") > 0) return;
                for (Entity e : level.m_8583_()) {
                    if (e.m_6084_() && e.m_19880_().contains("ritual_boss")) {
                        e.m_20137_("phase_shielded");
                        break;
                    }
                }
            });
            return;
        }
        if (entity.m_6095_() != EntityType.f_20454_) return;
        if (!entity.m_19880_().contains("ritual_boss")) return;

        MinecraftServer server = level.m_7654_();
        // Clears the flag so another ritual can start.
        ritualActive = false;
        Util.tell(server, "teraphobia.ritual.defeated");

        RandomSource random = entity.m_217043_();
        // Gives 1 to 4 ingots through independent rolls of 60, 20 and 10 percent. Rolls of 0.5,
        // 0.3 and 0.05 give 1 + 1 + 0 + 1 = 3.
        int ingots = 1;
        if (random.m_188501_() < 0.60f) ingots++;
        if (random.m_188501_() < 0.20f) ingots++;
        if (random.m_188501_() < 0.10f) ingots++;
        entity.m_19983_(Util.stack("threateningly_mobs:ebonlord_ingot", ingots));
        // Each further drop uses its own roll.
        if (random.m_188501_() < 0.40f) entity.m_19983_(Util.stack("heart_crystals:heart_crystal", 1));
        if (random.m_188501_() < 0.20f) entity.m_19983_(Util.stack("threateningly_mobs:bettle_great_sword", 1));
        if (random.m_188501_() < 0.50f) entity.m_19983_(Util.stack("mythicmounts:firebird_spawn_egg", 1));

        level.m_8767_(ParticleTypes.f_123813_, entity.m_20185_(), entity.m_20186_() + 5, entity.m_20189_(), 20, 5.0, 5.0, 5.0, 0.2);
    }
}
