/*
 * Non-empty Option holding a non-null value.
 */
package com.lorrafen.rx

data class Some<out T : Any>(val value: T) : Option<T>()
