package consent

import nl.r_2

interface ConsentRepository<out ConsentState : SettingValue> {

    /**
     * Timestamp of a last modification on the settings.
     */
    val lastModifiedTimestamp: Long

    fun isInitiated(): Boolean

    /**
     * Gets current state of a given setting.
     */
    fun getState(): ConsentState

    /**
     * Saves given state as the active one.
     */
    fun setState(state: @UnsafeVariance ConsentState)

    /**
     * Notifies when consent state is updated.
     */
    val stateUpdates: r_2<Unit>
}
