package com.lorrafen.consent.base

import androidx.lifecycle.ViewModel

/**
 * Base [ViewModel] class that holds a navigator and tracks whether its screen was resumed.
 */
internal abstract class BaseConsentViewModel<NavigatorT : Any>(
    protected val navigator: NavigatorT
) : ViewModel() {

    /**
     * Becomes true on each resume; subclasses clear it to make a navigation one-shot.
     */
    protected var resumed = false

    @set:JvmName("setIsResumed")
    protected var isResumed: Boolean
        get() = resumed
        set(value) { resumed = value }

    protected fun requireNavigator(): NavigatorT = navigator

    fun markResumed() {
        resumed = true
    }
}
