// Stand-in for Koifee's Mobs' VinctusOnEntityTickUpdateProcedure: only what Teraphobia targets.
package net.mcreator.koifeesmobs.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class VinctusOnEntityTickUpdateProcedure {
    // Vinctus cycles through six attacks; each waits its cooldown (275, 250, 250, 275, 300, 400 ticks).
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        int attack = data.m_128451_("attack");
        int cooldown = switch (attack) {
            case 0 -> 275;
            case 1 -> 250;
            case 2 -> 250;
            case 3 -> 275;
            case 4 -> 300;
            default -> 400;
        };
        int timer = data.m_128451_("attack_timer") + 1;
        if (timer >= cooldown) {
            timer = 0;
            data.m_128405_("attack", (attack + 1) % 6);
        }
        data.m_128405_("attack_timer", timer);
    }
}
