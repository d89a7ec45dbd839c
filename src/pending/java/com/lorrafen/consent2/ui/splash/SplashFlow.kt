/*
 * Splash step exposing a finished flag and a settable completion listener.
 */
package com.lorrafen.consent2.ui.splash

interface SplashFlow {
    val isFinished: Boolean

    fun setListener(listener: FinishListener?)

    interface FinishListener {
        fun onFinished()
    }
}
