/*
 * Spell book whose Curios modifiers are the parent book's own set plus extra bonuses in the
 * MageCurioItem.Bonus form. Each extra bonus is resolved by registry id and gets a UUID derived
 * from the slot UUID and its index.
 */
package garbevan.teraphobia.forge.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import io.redspace.ironsspellbooks.item.SpellBook;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Spell Book that grants curio like attribute bonuses in addition to the spell book's own modifiers
 */
public class SummonerSpellBook extends SpellBook {
    private final List<MageCurioItem.Bonus> bonuses;

    public SummonerSpellBook(int slots, Properties properties, MageCurioItem.Bonus... bonuses) {
        super(slots, properties);
        this.bonuses = List.of(bonuses);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid,
                                                                        ItemStack stack) {
        Multimap<Attribute, AttributeModifier> multimap =
                HashMultimap.create(super.getAttributeModifiers(slotContext, uuid, stack));
        for (int i = 0; i < bonuses.size(); i++) {
            MageCurioItem.Bonus b = bonuses.get(i);
            Attribute attr = ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(b.attribute()));
            // An unregistered attribute id is skipped, but its index is still used up, so the
            // UUIDs of the later bonuses do not shift.
            if (attr == null) continue;
            // The ":summoner:" infix keeps these UUIDs from colliding with MageCurioItem's
            // "uuid:index" scheme for the same slot and index.
            UUID id = UUID.nameUUIDFromBytes((uuid + ":summoner:" + i).getBytes());
            multimap.put(attr, new AttributeModifier(id, "teraphobia_summoner_book", b.amount(), b.op()));
        }
        return multimap;
    }
}
