// Stand-in for Forge's NonNullSupplier: only what Teraphobia uses.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullSupplier<T> {
    T get();
}
