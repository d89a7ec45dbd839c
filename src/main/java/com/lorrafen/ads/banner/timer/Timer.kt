/*
 * Common contract for OneTimeTimer and RepeatingTimer: start, stop, and a completion query.
 */
package com.lorrafen.ads.banner.timer

interface Timer {

    fun isCompleted(): Boolean

    fun start()

    fun stop()
}
