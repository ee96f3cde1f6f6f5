/*
 * When a living entity's drops are gathered and the source's m_7639_ is a Player, the entity's
 * type id is looked up in a fixed table. Each entry for that type is rolled independently against
 * its chance. Every success adds one single-count item entity at the entity's coordinates to the
 * event's drop list. The table is built once and only read afterwards.
 */
package garbevan.teraphobia.forge.event;

import garbevan.teraphobia.forge.util.Util;

import java.util.Map;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Boss-drop rolls for accessories that are part of the mage-class
 * progression. Drops only happen when a player killed the boss.
 */
@Mod.EventBusSubscriber(modid = "teraphobia")
public final class MageAccessoryDrops {

    private static final String CODEX = "teraphobia:codex_heart";
    private static final String CROWN = "teraphobia:crown_of_ascension";
    private static final String GRASP = "teraphobia:grasp_of_the_unmaking";
    private static final String LEGION = "teraphobia:codex_of_the_legion";

    /**
     * An entry passes when the random roll is below chance. For example, a roll of 0.30 passes
     * 0.35 but fails 0.25.
     */
    private record Drop(String item, float chance) {}

    /** Mob type id → list of possible class accessory drops. */
    private static final Map<String, Drop[]> DROPS = Map.ofEntries(
        Map.entry("irons_spellbooks:fire_boss",
            new Drop[]{ new Drop(CODEX, 1.00f) }),
        Map.entry("legendary_monsters:the_obliterator",
            new Drop[]{ new Drop(CODEX, 1.00f) }),
        Map.entry("legendary_monsters:posessed_paladin",
            new Drop[]{ new Drop(CROWN, 1.00f) }),
        Map.entry("graveyard:lich",
            new Drop[]{ new Drop(CROWN, 1.00f) }),
        Map.entry("koifees_mobs_equipment:chimera",
            new Drop[]{ new Drop(CROWN, 1.00f) }),
        Map.entry("macabre:baal",
            new Drop[]{ new Drop(CODEX, 1.00f) }),
        Map.entry("macabre:gomoria",
            new Drop[]{ new Drop(CODEX, 1.00f) }),
        Map.entry("macabre:morphegor",
            new Drop[]{ new Drop(CROWN, 1.00f) }),
        Map.entry("macabre:gargamaw",
            new Drop[]{ new Drop(CROWN, 1.00f) }),
        Map.entry("cataclysm:maledictus",
            new Drop[]{ new Drop(GRASP, 0.35f) }),
        Map.entry("macabre:valamon", new Drop[]{
            new Drop(GRASP,  0.25f),
            new Drop(LEGION, 0.35f) }),
        Map.entry("koifees_mobs:vinctus", new Drop[]{
            new Drop(GRASP,  0.45f),
            new Drop(CROWN,  1.00f),
            new Drop(LEGION, 0.25f) })
    );

    private MageAccessoryDrops() {}

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) return;
        if (!(event.getSource().m_7639_() instanceof Player)) return;

        Drop[] drops = DROPS.get(Util.typeId(entity));
        // Entity types missing from the table leave the drop list unchanged.
        if (drops == null) return;

        for (Drop d : drops) {
            // Each entry draws its own roll, so results within one kill do not depend on each
            // other.
            if (entity.m_217043_().m_188501_() >= d.chance()) continue;
            ItemStack stack = Util.stack(d.item(), 1);
            // An entry whose stack is null or m_41619_ is skipped without stopping the remaining
            // entries.
            if (stack == null || stack.m_41619_()) continue;
            event.getDrops().add(new ItemEntity(entity.m_9236_(),
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), stack));
        }
    }
}
