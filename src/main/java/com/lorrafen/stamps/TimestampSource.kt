/*
 * Read-only access to install, launch, network and pause times as Long values.
 */
package com.lorrafen.stamps

interface TimestampSource {
    val installTime: Long

    val launchTime: Long

    val networkTime: Long

    val pauseTime: Long
}
