package com.lorrafen.ixnerio

import io.reactivex.Observable

// keeps only Some values of the stream
internal fun <T : Any> Observable<Option<T>>.filterSome(): Observable<Some<T>> =
    this
        .filter { it is Some<T> }
        .map { it as Some<T> }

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
