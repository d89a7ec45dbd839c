package com.lorrafen.ads

/**
 * Creation and update timestamps.
 */
internal interface Timestamps {
    val createdAt: Long
    val updatedAt: Long
}
