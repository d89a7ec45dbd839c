package app.timer

/**
 * Describes control over the timer, such as start/stop.
 */
interface TimerControl {
    /**
     * Starts timer.
     */
    fun start()

    /**
     * Stops timer.
     */
    fun stop()
}
