// Stand-in for ImprovedMobs' EquipmentList: only what Teraphobia uses.
package io.github.flemmli97.improvedmobs.config;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

// The equipment pools per slot; ImprovedMobs fills them from its config.
@Mod.EventBusSubscriber(modid = "improvedmobs", bus = Mod.EventBusSubscriber.Bus.MOD)
public class EquipmentList {
    private static final Map<EquipmentSlot, WeightedItemstackList> equips = new EnumMap<>(EquipmentSlot.class);

    // ImprovedMobs builds a list per slot at setup (from its config; empty here).
    @SubscribeEvent
    public static void setup(FMLCommonSetupEvent event) {
        for (EquipmentSlot slot : EquipmentSlot.values()) equips.put(slot, new WeightedItemstackList(new ArrayList<>()));
    }

    public static class WeightedItemstackList {
        private final List<WeightedItemstack> list;
        private float lastModifier = -1;

        public WeightedItemstackList(List<WeightedItemstack> list) {
            this.list = list;
        }

        public void add(WeightedItemstack entry) {
            list.add(entry);
        }
    }

    public static class WeightedItemstack {
        private final Item item;
        private final int weight;
        private final float quality;

        public WeightedItemstack(Item item, int weight, float quality) {
            this.item = item;
            this.weight = weight;
            this.quality = quality;
        }
    }
}
