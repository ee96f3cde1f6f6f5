// Stand-in for Forge's RegisterEvent: only what Teraphobia uses; one event for all registries (see PLAN.md).
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
}
