// Stand-in for Koifee's Mobs Equipment's mod class: only what Teraphobia uses.
package net.mcreator.koifeesmobsequipment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "koifees_mobs_equipment")
public class KoifeesMobsEquipmentMod {
    // Queued server work (action, delay in ticks), each run once its delay has passed.
    private static final List<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ArrayList<>();

    public static void queueServerWork(int tick, Runnable action) {
        workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
    }

    // At the end of each server tick every delay counts down; the work whose delay reaches 0 runs.
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        List<AbstractMap.SimpleEntry<Runnable, Integer>> due = new ArrayList<>();
        for (AbstractMap.SimpleEntry<Runnable, Integer> work : workQueue) {
            work.setValue(work.getValue() - 1);
            if (work.getValue() <= 0) due.add(work);
        }
        workQueue.removeAll(due);
        due.forEach(work -> work.getKey().run());
    }
}
