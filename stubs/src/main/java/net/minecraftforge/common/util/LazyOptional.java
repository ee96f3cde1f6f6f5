// Stand-in for Forge's LazyOptional: only what Teraphobia uses.
package net.minecraftforge.common.util;

import java.util.Optional;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final NonNullSupplier<T> supplier;

    private LazyOptional(NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() {
        return (LazyOptional<T>) EMPTY;
    }

    public Optional<T> resolve() {
        // Calls the supplier on every resolve, where Forge calls it once and caches the result.
        return supplier == null ? Optional.empty() : Optional.of(supplier.get());
    }

    public <U> LazyOptional<U> map(NonNullFunction<? super T, ? extends U> mapper) {
        return supplier == null ? empty() : of(() -> mapper.apply(supplier.get()));
    }

    public T orElse(T other) {
        return supplier == null ? other : supplier.get();
    }
}
