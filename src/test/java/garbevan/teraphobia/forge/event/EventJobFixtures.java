package garbevan.teraphobia.forge.event;

import com.mojang.authlib.GameProfile;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

/** Input for the event-handler tests: other mods' items by id, and players added to a level. */
final class EventJobFixtures {
    private EventJobFixtures() {}

    /** The item under this id, registered once per JVM (tests share the registries). */
    static Item item(String id, Supplier<Item> item) {
        ResourceLocation rl = new ResourceLocation(id);
        if (!ForgeRegistries.ITEMS.containsKey(rl)) ForgeRegistries.ITEMS.register(rl, item.get());
        return ForgeRegistries.ITEMS.getValue(rl);
    }

    static Item item(String id) {
        return item(id, () -> new Item(new Item.Properties().m_41503_(100)));
    }

    static ServerPlayer player(ServerLevel level) {
        ServerPlayer player = new ServerPlayer(level.m_7654_(), level, new GameProfile(UUID.randomUUID(), "Tester"));
        level.m_7967_(player);
        return player;
    }
}
