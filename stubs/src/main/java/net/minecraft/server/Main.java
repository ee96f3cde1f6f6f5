// Stand-in for Minecraft's dedicated server Main: loads the mods, starts a server with three levels, runs N ticks, stops.
package net.minecraft.server;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
    private static final BooleanSupplier HAVE_TIME = () -> true;

    // args: [number of ticks, default 20]
    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
        MinecraftServer server = start();
        LOGGER.info("Server started, running {} ticks", ticks);
        for (int i = 0; i < ticks; i++) tick(server);
        stop(server);
        LOGGER.info("Server stopped after {} ticks", server.m_129921_());
    }

    /** Loads the mods (once), creates the server and posts its start events. */
    public static MinecraftServer start() {
        FMLLoader.loadMods();
        MinecraftServer server = new MinecraftServer();
        ServerLifecycleHooks.setCurrentServer(server);
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    /** One server tick: server, level and player tick events (START, END), the overworld's time, each living entity's tick. */
    public static void tick(MinecraftServer server) {
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, HAVE_TIME, server));
        server.f_129766_++;
        for (ServerLevel level : server.m_129785_()) {
            bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, level, HAVE_TIME));
            if (level == server.m_129783_()) {
                // As ServerLevel.tickTime: the overworld advances the shared game and day time.
                ServerLevelData data = (ServerLevelData) level.m_6106_();
                data.m_6253_(data.m_6793_() + 1);
                data.m_6247_(data.m_6792_() + 1);
            }
            for (Entity entity : level.m_8583_()) {
                // As ServerLevel.tick: each living entity but the players (ticked below) runs its own tick.
                if (entity instanceof LivingEntity living && !(entity instanceof Player) && !entity.m_213877_()) living.m_8119_();
            }
            for (ServerPlayer player : level.m_6907_()) {
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
                player.m_8119_(); // As Player.tick: the living tick (tick count, effects) runs between START and END.
                bus.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
            bus.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, level, HAVE_TIME));
        }
        bus.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, HAVE_TIME, server));
    }

    public static void stop(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
