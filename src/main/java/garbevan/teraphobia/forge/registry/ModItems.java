/*
 * Registers the mod's items under the "teraphobia" namespace and places some of them in creative
 * tabs. Each field hands a supplier to one deferred register, so no item object exists until
 * register(modBus) binds that register to the mod event bus and the registry event runs the
 * suppliers. The curio entries go through the mage helper, which turns a rarity, an optional
 * tooltip key and a list of bonuses into a MageCurioItem. The same register call adds the tab
 * listener, which resolves the registry objects with get() and so relies on registration having
 * finished first.
 */
package garbevan.teraphobia.forge.registry;

import garbevan.teraphobia.forge.item.CaptureHornItem;
import garbevan.teraphobia.forge.item.MageCurioItem;
import garbevan.teraphobia.forge.item.RestlessBurritoItem;
import garbevan.teraphobia.forge.item.SoulstoneItem;
import garbevan.teraphobia.forge.item.SummonerSpellBook;

import java.util.List;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Custom items registry and their creative tab placement.
 */
public class ModItems {
    /**
     * Holds every supplier below until register(modBus) runs, and ids get this namespace, so
     * "soulstone" becomes "teraphobia:soulstone".
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "teraphobia");

    /**
     * The lambda runs at registry time, so each item gets its own fresh Properties, and
     * SOULSTONE.get() resolves only after that.
     */
    public static final RegistryObject<Item> SOULSTONE = ITEMS.register("soulstone",
            () -> new SoulstoneItem(new Item.Properties()
                    .m_41487_(1)
                    .m_41497_(Rarity.RARE)));

    /**
     * The food values are fixed by the builder chain here and passed to RestlessBurritoItem
     * through its Properties.
     */
    public static final RegistryObject<Item> RESTLESS_BURRITO = ITEMS.register("restless_burrito",
            () -> new RestlessBurritoItem(new Item.Properties()
                    .m_41489_(new FoodProperties.Builder()
                            .m_38760_(10)
                            .m_38758_(1.0f)
                            .m_38765_()
                            .m_38767_())));

    public static final RegistryObject<Item> CAPTURE_HORN = ITEMS.register("capture_horn",
            () -> new CaptureHornItem(new Item.Properties()
                    .m_41487_(1)));

    // ---- Custom mage curios ----

    private static final String ISB = "irons_spellbooks:";

    /**
     * Each curio's bonuses are built with Bonus.mult or Bonus.flat on an attribute id made from
     * the ISB prefix, for example ISB + "spell_power" gives "irons_spellbooks:spell_power"; mult
     * amounts here are fractions such as 0.05, flat ones absolute amounts such as 50.0.
     */
    public static final RegistryObject<Item> APPRENTICES_BAND = mage("apprentices_band", Rarity.COMMON,
            null, MageCurioItem.Bonus.mult(ISB + "spell_power", 0.05), MageCurioItem.Bonus.flat(ISB + "max_mana", 50.0));

    public static final RegistryObject<Item> WELLSPRING_FLASK = mage("wellspring_flask", Rarity.COMMON,
            null, MageCurioItem.Bonus.mult(ISB + "mana_regen", 0.15));

    public static final RegistryObject<Item> RING_OF_FOCUS = mage("ring_of_focus", Rarity.UNCOMMON,
            null, MageCurioItem.Bonus.mult(ISB + "spell_power", 0.10), MageCurioItem.Bonus.mult(ISB + "cooldown_reduction", 0.10));

    public static final RegistryObject<Item> WARDING_AMULET = mage("warding_amulet", Rarity.UNCOMMON,
            null, MageCurioItem.Bonus.mult(ISB + "spell_resist", 0.10), MageCurioItem.Bonus.flat(ISB + "max_mana", 100.0));

    /**
     * The only curio with a bonus outside the ISB prefix: its first attribute id is
     * "traveloptics:aqua_spell_power".
     */
    public static final RegistryObject<Item> TIDECALLER_PENDANT = mage("tidecaller_pendant", Rarity.UNCOMMON,
            null, MageCurioItem.Bonus.mult("traveloptics:aqua_spell_power", 0.15), MageCurioItem.Bonus.mult(ISB + "lightning_spell_power", 0.15));

    public static final RegistryObject<Item> RELIQUARY_OF_LIGHT = mage("reliquary_of_light", Rarity.RARE,
            null, MageCurioItem.Bonus.mult(ISB + "holy_spell_power", 0.20), MageCurioItem.Bonus.mult(ISB + "spell_power", 0.10));

    public static final RegistryObject<Item> SHROUD_OF_THE_VOID = mage("shroud_of_the_void", Rarity.RARE,
            null, MageCurioItem.Bonus.mult(ISB + "ender_spell_power", 0.20), MageCurioItem.Bonus.mult(ISB + "eldritch_spell_power", 0.20), MageCurioItem.Bonus.mult(ISB + "cooldown_reduction", 0.15));

    public static final RegistryObject<Item> CROWN_OF_ASCENSION = mage("crown_of_ascension", Rarity.EPIC,
            null, MageCurioItem.Bonus.mult(ISB + "spell_power", 0.20), MageCurioItem.Bonus.mult(ISB + "mana_regen", 0.20), MageCurioItem.Bonus.flat(ISB + "max_mana", 300.0));

    public static final RegistryObject<Item> CODEX_HEART = mage("codex_heart", Rarity.EPIC,
            null, MageCurioItem.Bonus.mult(ISB + "spell_power", 0.15), MageCurioItem.Bonus.mult(ISB + "cooldown_reduction", 0.15), MageCurioItem.Bonus.flat(ISB + "max_mana", 150.0));

    /**
     * The only mage() call with a tooltip key; every other call passes null.
     */
    public static final RegistryObject<Item> GRASP_OF_THE_UNMAKING = mage("grasp_of_the_unmaking",
            Rarity.EPIC, "tooltip.teraphobia.grasp_of_the_unmaking",
            MageCurioItem.Bonus.mult(ISB + "spell_power", 0.10));

    // ---- Summoner set: summon damage bonuses ----

    public static final RegistryObject<Item> BONECALLERS_RAKE = mage("bonecallers_rake", Rarity.COMMON,
            null, MageCurioItem.Bonus.mult(ISB + "summon_damage", 0.15));

    public static final RegistryObject<Item> PACK_LEADERS_BELT = mage("pack_leaders_belt", Rarity.UNCOMMON,
            null, MageCurioItem.Bonus.mult(ISB + "summon_damage", 0.10), MageCurioItem.Bonus.flat(ISB + "max_mana", 100.0));

    public static final RegistryObject<Item> SWARMCALLERS_GAUNTLET = mage("swarmcallers_gauntlet", Rarity.UNCOMMON,
            null, MageCurioItem.Bonus.mult(ISB + "summon_damage", 0.20), MageCurioItem.Bonus.mult(ISB + "cooldown_reduction", 0.10));

    public static final RegistryObject<Item> SHEPHERDS_DAGGER = mage("shepherds_dagger", Rarity.RARE,
            null, MageCurioItem.Bonus.mult(ISB + "summon_damage", 0.25));

    /**
     * Registered directly rather than through mage() because it is a SummonerSpellBook, built with
     * the integer argument 10 ahead of its bonuses; it is still added to the tab with the curios.
     */
    public static final RegistryObject<Item> CODEX_OF_THE_LEGION = ITEMS.register("codex_of_the_legion", () ->
            new SummonerSpellBook(10, new Item.Properties().m_41497_(Rarity.EPIC),
                    MageCurioItem.Bonus.mult(ISB + "summon_damage", 0.20),
                    MageCurioItem.Bonus.flat(ISB + "max_mana", 150.0)));

    /**
     * The varargs array is captured by the supplier and reaches MageCurioItem only when the
     * registry runs it; the signature also allows zero bonuses.
     */
    private static RegistryObject<Item> mage(String id, Rarity rarity, String tooltip, MageCurioItem.Bonus... bonuses) {
        return ITEMS.register(id, () -> new MageCurioItem(new Item.Properties().m_41497_(rarity), tooltip, bonuses));
    }

    /**
     * Must be called once with the mod event bus; without it the deferred entries are never
     * created and addToTabs is never subscribed.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(ModItems::addToTabs);
    }

    /**
     * Runs for every creative tab being built and adds items only when the tab key equals one of
     * the two keys checked below.
     */
    private static void addToTabs(BuildCreativeModeTabContentsEvent event) {
        // SOULSTONE is added first, then the fifteen entries of the list in list order, so the tab
        // shows them in that sequence.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(SOULSTONE.get());
            for (RegistryObject<Item> mage : List.of(
                    APPRENTICES_BAND, WELLSPRING_FLASK, RING_OF_FOCUS, WARDING_AMULET, TIDECALLER_PENDANT,
                    RELIQUARY_OF_LIGHT, SHROUD_OF_THE_VOID, CROWN_OF_ASCENSION, CODEX_HEART, GRASP_OF_THE_UNMAKING,
                    BONECALLERS_RAKE, PACK_LEADERS_BELT, SWARMCALLERS_GAUNTLET, SHEPHERDS_DAGGER, CODEX_OF_THE_LEGION)) {
                event.m_246326_(mage.get());
            }
        }
        // A separate check rather than an else, since this key names a different tab; it receives
        // only RESTLESS_BURRITO.
        if (event.getTabKey() == CreativeModeTabs.f_256839_) {
            event.m_246326_(RESTLESS_BURRITO.get());
        }
    }
}
