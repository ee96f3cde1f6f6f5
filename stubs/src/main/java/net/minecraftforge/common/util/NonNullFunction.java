// Stand-in for Forge's NonNullFunction: only what Teraphobia uses.
package net.minecraftforge.common.util;

@FunctionalInterface
public interface NonNullFunction<T, R> {
    R apply(T t);
}
