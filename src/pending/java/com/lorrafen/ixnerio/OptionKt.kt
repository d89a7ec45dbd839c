package com.lorrafen.ixnerio

import g.a.r

// keeps only Some values of the stream
internal fun <T> r<Option<T>>.filterSome(): r<Some<T>> =
    this
        .J { it is Some<T> }
        .g0 { it as Some<T> }

/**
 * Only null becomes None; any other value, empty or not, becomes Some.
 */
internal fun <T> T?.toOption(): Option<T> {
    return if (this != null) {
        Some(this)
    } else {
        None
    }
}
