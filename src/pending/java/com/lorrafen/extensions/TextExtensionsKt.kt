/*
 * Negates isNullOrEmpty, so null and empty both give false.
 */
package com.lorrafen.extensions

public fun CharSequence?.isNotNullOrEmpty(): Boolean =
    !isNullOrEmpty()
