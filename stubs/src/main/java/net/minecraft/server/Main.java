// Stand-in for Minecraft's dedicated server Main: loads the mods, starts a server with three levels, runs N ticks, stops.
package net.minecraft.server;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.ServerLevelData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.server.ServerLifecycleHooks;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    // args: [number of ticks, default 20]
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        FMLLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.post(new ServerAboutToStartEvent(server));
        bus.post(new ServerStartedEvent(server));
        LOGGER.info("Server started, running {} ticks", ticks);
        BooleanSupplier haveTime = () -> true;
        for (int i = 0; i < ticks; i++) {
            bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, haveTime, server));
            server.f_129766_++;
            for (ServerLevel level : server.m_129785_()) {
                bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, haveTime));
                if (level == server.m_129783_()) {
                    // As ServerLevel.tickTime: the overworld advances the shared game and day time.
                    ServerLevelData data = (ServerLevelData) level.m_6106_();
                    data.m_6253_(data.m_6793_() + 1);
                    data.m_6247_(data.m_6792_() + 1);
                }
                for (ServerPlayer player : level.m_6907_()) {
                    bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                    bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                }
                bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, haveTime));
            }
            bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, haveTime, server));
        }
        bus.post(new ServerStoppedEvent(server));
        LOGGER.info("Server stopped after {} ticks", server.m_129921_());
    }
}
