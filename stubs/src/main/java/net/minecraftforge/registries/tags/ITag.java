// Stand-in for Forge's ITag: only what Teraphobia uses.
package net.minecraftforge.registries.tags;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public interface ITag<V> extends Iterable<V> {
    default boolean contains(V value) {
        return stream().anyMatch(value::equals);
    }

    default Stream<V> stream() {
        return StreamSupport.stream(spliterator(), false);
    }
}
