package com.lorrafen.battery.timer

/**
 * Allows object to be stopped
 */
internal interface Stoppable {

    /**
     * Pause work
     */
    fun stop()
}
