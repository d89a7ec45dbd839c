/*
 * Splash flow finished by calling finish, which sets the flag once and notifies the current
 * listener.
 */
package com.lorrafen.consent2.ui.splash

class MutableSplashFlow(val name: String) : SplashFlow {
    private var listener: SplashFlow.FinishListener? = null
    private var finished : Boolean = false

    override val isFinished: Boolean
        get() = finished

    override fun setListener(listener: SplashFlow.FinishListener?) {
        this.listener = listener
    }

    fun getListener(): SplashFlow.FinishListener? = listener

    fun finish() {
        // Repeat calls stop here, so the listener gets at most one onFinished; a listener set
        // later is not called.
        if (isFinished) {
            return
        }

        finished = true
        listener?.onFinished()
    }

    override fun toString(): String {
        return "MutableSplashFlowObservable(name='$name', value=$isFinished)"
    }
}
