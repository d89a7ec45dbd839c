/*
 * The empty Optional. Because its type is Nothing, it fits any Optional<T>.
 */
package ixnerio

object None : Optional<Nothing>()
