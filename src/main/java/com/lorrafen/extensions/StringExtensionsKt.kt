package com.lorrafen.extensions

/**
 * Checks that the char sequence is not null and non-empty (length > 0)
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !this.isNullOrEmpty()
