// Stand-in for Minecraft's ServerLevel: only what Teraphobia uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.ServerLevelData;

public class ServerLevel extends Level implements ServerLevelAccessor {
    /** Particles sent, in order. */
    public final List<ParticleOptions> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerLevelData serverLevelData;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ServerLevelData levelData) {
        super(levelData, dimension, false);
        this.server = server;
        this.serverLevelData = levelData;
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    public ServerLevel m_6018_() {
        return this;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p && !p.m_213877_()) players.add(p);
        }
        return players;
    }

    public Iterable<Entity> m_8583_() {
        return entities.stream().filter(e -> !e.m_213877_()).toList();
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity e : m_8583_()) {
            if (e.m_20148_().equals(uuid)) return e;
        }
        return null;
    }

    /**
     * Unlike the game, which sends the particle to nearby players and returns how many received
     * it, this only records the particle and returns the count of all players in the level,
     * ignoring position, count, spread and speed.
     */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return m_6907_().size();
    }

    public BlockPos m_220360_() {
        return new BlockPos(serverLevelData.m_6789_(), serverLevelData.m_6527_(), serverLevelData.m_6526_());
    }

    public void m_8615_(long time) {
        serverLevelData.m_6247_(time);
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    public StructureManager m_215010_() {
        return structureManager;
    }

    // resetWeatherCycle, as a bed does.
    private void m_184097_() {
        serverLevelData.m_6399_(0);
        serverLevelData.m_5565_(false);
        serverLevelData.m_6398_(0);
        serverLevelData.m_5557_(false);
    }
}
