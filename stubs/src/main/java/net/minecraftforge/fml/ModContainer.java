// Stand-in for Forge's ModContainer: only what Teraphobia uses.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.IEventBus;

public class ModContainer {
    /**
     * No getModId() here, unlike Forge.
     */
    private final String modId;
    private final IEventBus eventBus;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }
}
