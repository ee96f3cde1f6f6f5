// Stand-in for Minecraft's ServerScoreboard: only what Teraphobia uses.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
}
