/*
 * Sealed base of Some and None. It is covariant, so None fits every T.
 */
package ixnerio

sealed class Optional<out T>
