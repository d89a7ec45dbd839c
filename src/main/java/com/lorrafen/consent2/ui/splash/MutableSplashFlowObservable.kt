/*
 * Holds a one-way finished flag for a named splash step and notifies at most one listener when the
 * flag first turns true. The listener can be replaced or cleared at any time, and toString reports
 * the name and flag.
 */
package com.lorrafen.consent2.ui.splash

public class MutableSplashFlowObservable(
    public val name: String
) : SplashFlowObservable {

    private var listener: SplashFlowObservable.FinishedListener? = null
    private var finished = false

    override var finishedListener: SplashFlowObservable.FinishedListener?
        get() = listener
        set(value) {
            listener = value
        }

    /**
     * Changes [isFinished] value to true and
     * calls [SplashFlowObservable.FinishedListener.onFinished], if it wasn't true before.
     */
    public fun markFinished() {
        if (isFinished) return
        finished = true
        // The flag is set before notifying, so a listener reading isFinished sees true; a listener
        // attached after this call is never notified.
        finishedListener?.onFinished()
    }

    override val isFinished: Boolean
        get() = finished

    override fun toString(): String {
        return "MutableSplashFlowObservable(name='$name', value=$isFinished)"
    }

}
