/*
 * Sealed covariant base type that Some and None extend to model optional values.
 */
package com.lorrafen.rx

sealed class Option<out T>
