// Stand-in for Forge's ITagManager: only what Teraphobia uses.
package net.minecraftforge.registries.tags;

import net.minecraft.tags.TagKey;

public interface ITagManager<V> {
    ITag<V> getTag(TagKey<V> name);
}
