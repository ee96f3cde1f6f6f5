// Stand-in for Forge's AddPackFindersEvent: only what Teraphobia uses.
package net.minecraftforge.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraftforge.eventbus.api.Event;

public class AddPackFindersEvent extends Event {
    public final List<RepositorySource> sources = new ArrayList<>();
    private final PackType packType;

    public AddPackFindersEvent(PackType packType) {
        this.packType = packType;
    }

    public PackType getPackType() {
        return packType;
    }

    public void addRepositorySource(RepositorySource source) {
        // Only adds the source to this list; Forge hands it on to the pack repository.
        sources.add(source);
    }
}
