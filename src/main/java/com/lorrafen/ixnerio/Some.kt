/*
 * Wraps a present, non-null value as the filled case of Option.
 */
package com.lorrafen.ixnerio

internal data class Some<out T : Any>(val value: T) : Option<T>()
