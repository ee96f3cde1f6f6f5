// Stand-in for Minecraft's CommandSourceStack: only what Teraphobia uses.
package net.minecraft.commands;

public class CommandSourceStack {
    /**
     * The level is ignored here; Minecraft returns a stack with that permission level.
     */
    public CommandSourceStack m_81325_(int permissionLevel) {
        return this;
    }

    public CommandSourceStack m_81324_() {
        return this;
    }
}
