// Stand-in for Koifee's Mobs Equipment's mod class: only what Teraphobia uses.
package net.mcreator.koifeesmobsequipment;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class KoifeesMobsEquipmentMod {
    // Queued server work (action, delay in ticks); the real mod runs each after its delay.
    public static final List<AbstractMap.SimpleEntry<Runnable, Integer>> workQueue = new ArrayList<>();

    public static void queueServerWork(int tick, Runnable action) {
        workQueue.add(new AbstractMap.SimpleEntry<>(action, tick));
    }
}
