// Stand-in for Minecraft's PlayerList: only what Teraphobia uses (the players of every level).
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    /** Broadcast system messages, in order (the server console's copy). */
    public final List<Component> messages = new ArrayList<>();
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> m_11314_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerLevel level : server.m_129785_()) players.addAll(level.m_6907_());
        return players;
    }

    public void m_240416_(Component message, boolean overlay) {
        messages.add(message);
        for (ServerPlayer p : m_11314_()) p.m_5661_(message, overlay);
    }
}
