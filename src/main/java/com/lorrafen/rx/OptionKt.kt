/*
 * Converts between nullables and Option, and filters Rx streams down to Some.
 */
package com.lorrafen.rx

import io.reactivex.Observable

fun <T : Any> fromNullable(value: T?): Option<T> {
    return when (value) {
        null -> None
        else -> Some(value)
    }
}

fun <T : Any> Option<T>.getOrNull(): T? {
    return if (this is Some) value else null
}

/**
 * Only Some passes the filter, so the following cast cannot fail.
 */
fun <T : Any> Observable<Option<T>>.filterSome(): Observable<Some<T>> {
    return this
        .filter { it is Some }
        .map { it as Some<T> }
}
