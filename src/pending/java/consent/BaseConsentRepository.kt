/*
 * Stores one consent state in the given settings. setState writes the state, stamps the
 * modification times from a single clock reading, and then emits Unit on stateUpdates so
 * subscribers can read getState() again.
 */
package consent

import common.Clock
import pm.d_2

abstract class BaseConsentRepository<out ConsentState : SettingValue>(
    private val settings: ConsentSettings<ConsentState>,
    private val calendar: Clock
) : ConsentRepository<ConsentState> {
    private val stateSubject: d_2<Unit> = d_2.T0<Unit>()

    private val statePreference = settings.state

    override val lastModifiedTimestamp: Long
        get() = settings.lastModifiedTimestamp.get()

    override fun getState(): ConsentState {
        return statePreference.get()
    }

    override fun setState(state: @UnsafeVariance ConsentState) {
        // This value is read once so that the first and last timestamps of a single change are
        // equal.
        val currentTimestamp = calendar.now()

        statePreference.set(state)

        // The first-modified timestamp is written only when b() returns false. The last-modified
        // timestamp is overwritten on every call.
        if (!settings.firstModifiedTimestamp.b()) {
            settings.firstModifiedTimestamp.set(currentTimestamp)
        }

        settings.lastModifiedTimestamp.set(currentTimestamp)

        // This runs last, after the state and both timestamps are stored.
        notifyStateChanged()
    }

    override val stateUpdates: d_2<Unit> = stateSubject

    protected fun notifyStateChanged() {
        stateSubject.onNext(Unit)
    }

}
