// Stand-in for Mojang DataFixerUpper's Applicative: only the map that record codecs use.
package com.mojang.datafixers.kinds;

import java.util.function.Function;

public interface Applicative<F> {
    <A, R> App<F, R> map(Function<? super A, ? extends R> func, App<F, A> ts);
}
