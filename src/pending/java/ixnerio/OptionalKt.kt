/*
 * Converts nullable values to Optional, and keeps only Some items in a stream.
 */
package ixnerio

import nl.r_2

fun <T> r_2<Optional<T>>.filterSome(): r_2<Some<T>> {
    return this.G { it is Some<*> }
        .b0 {
            // The is-Some check above makes this safe; only the type argument is unchecked.
            @Suppress("UNCHECKED_CAST")
            it as Some<T>
        }
}

fun <T> T?.toOption(): Optional<T> {
    return if (this != null) Some(this) else None
}
