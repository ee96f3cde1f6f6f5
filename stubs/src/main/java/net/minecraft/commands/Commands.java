// Stand-in for Minecraft's Commands: only what Teraphobia uses (commands are recorded, not run).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    /** Commands executed, without the leading slash, in order. */
    public final List<String> executed = new ArrayList<>();

    /**
     * Always 1 here, whereas Minecraft returns the command's own result.
     */
    public int m_230957_(CommandSourceStack source, String command) {
        executed.add(command.startsWith("/") ? command.substring(1) : command);
        return 1;
    }
}
