// Stand-in for Minecraft's MinecraftServer: only what Teraphobia uses (overworld, nether, end).
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.PrimaryLevelData;

public class MinecraftServer {
    /** tickCount: the host's tick loop advances it. */
    public int f_129766_;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands = new Commands();
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();

    /**
     * All three levels share one PrimaryLevelData here, so time or weather set through one level
     * shows in all three; in the game the nether and end read the world data through a derived
     * data object instead.
     */
    public MinecraftServer() {
        PrimaryLevelData data = new PrimaryLevelData();
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, data));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_, data));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, data));
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public int m_129921_() {
        return f_129766_;
    }

    public Commands m_129892_() {
        return commands;
    }

    public CommandSourceStack m_129893_() {
        return new CommandSourceStack();
    }

    public ServerScoreboard m_129896_() {
        return scoreboard;
    }

    public StructureTemplateManager m_236738_() {
        return structureTemplateManager;
    }
}
