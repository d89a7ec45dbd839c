package com.lorrafen.consent2.ui.splash

public interface SplashFlowObservable {

    /**
     * Set [finishedListener] to observe when [isFinished] changes
     */
    public var finishedListener: FinishedListener?

    /**
     * Returns true if observable in a final state
     */
    public val isFinished: Boolean

    /**
     * Implement this interface to be notified of changes in [SplashFlowObservable] value
     */
    public fun interface FinishedListener {
        /**
         * Declared as a fun interface so a lambda can be passed, as registerFlow does.
         */
        public fun onFinished()
    }
}
