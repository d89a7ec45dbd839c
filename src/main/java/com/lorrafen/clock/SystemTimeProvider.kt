/*
 * Supplies TimeProvider time from the system wall clock, in epoch milliseconds.
 */
package com.lorrafen.clock

internal class SystemTimeProvider : TimeProvider {

    override val currentTime: Long
        get() = System.currentTimeMillis()
}
