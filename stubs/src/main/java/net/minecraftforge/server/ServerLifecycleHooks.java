// Stand-in for Forge's ServerLifecycleHooks: only what Teraphobia uses.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    // Stand-in only: set by the stand-in server start and by tests.
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
