// Stand-in for Curios' CuriosApi: only what Teraphobia uses, plus the per-entity curio inventory.
package top.theillusivec4.curios.api;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        // This stub creates an inventory for any living entity on first request, while Curios
        // gives one only to entities with its capability and an empty LazyOptional otherwise.
        ICuriosItemHandler inventory = INVENTORIES.computeIfAbsent(livingEntity, CurioInventory::new);
        return LazyOptional.of(() -> inventory);
    }

    public static UUID getSlotUuid(SlotContext slotContext) {
        return UUID.nameUUIDFromBytes((slotContext.identifier() + slotContext.index()).getBytes());
    }

    // Equipping applies the item's curio attribute modifiers to the wearer; unequipping removes them.
    private static final class CurioInventory implements ICuriosItemHandler {
        private final LivingEntity wearer;
        private final Map<SlotContext, ItemStack> slots = new LinkedHashMap<>();

        CurioInventory(LivingEntity wearer) {
            this.wearer = wearer;
        }

        @Override
        public LivingEntity getWearer() {
            return wearer;
        }

        @Override
        public void setEquippedCurio(String identifier, int index, ItemStack stack) {
            // This stub makes a new slot for any identifier and index, while Curios ignores slots
            // the entity doesn't have.
            SlotContext context = new SlotContext(identifier, wearer, index, false, true);
            // This stub changes modifiers at once, while Curios applies them when its tick handler
            // sees the slot change.
            ItemStack old = slots.put(context, stack);
            if (old != null) {
                modifiers(context, old).forEach((attribute, modifier) -> {
                    AttributeInstance instance = wearer.m_21051_(attribute);
                    if (instance != null) instance.m_22120_(modifier.m_22209_());
                });
            }
            modifiers(context, stack).forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.m_21051_(attribute);
                if (instance != null) instance.m_22118_(modifier);
            });
        }

        private static Multimap<Attribute, AttributeModifier> modifiers(SlotContext context, ItemStack stack) {
            if (stack.m_41619_() || !(stack.m_41720_() instanceof ICurioItem curio)) return ImmutableMultimap.of();
            return curio.getAttributeModifiers(context, getSlotUuid(context), stack);
        }

        @Override
        public Optional<SlotResult> findFirstCurio(Item item) {
            return slots.entrySet().stream()
                    .filter(e -> !e.getValue().m_41619_() && e.getValue().m_41720_() == item)
                    .map(e -> new SlotResult(e.getKey(), e.getValue())).findFirst();
        }

        @Override
        public boolean isEquipped(Item item) {
            return findFirstCurio(item).isPresent();
        }
    }
}
