/*
 * The single empty Option; Nothing plus covariance makes it an Option<T> for every T.
 */
package com.lorrafen.ixnerio

internal object None : Option<Nothing>()
