package com.lorrafen.consent.base

import androidx.lifecycle.ViewModel

/**
 * Base [ViewModel] class that holds a navigator and tracks whether its screen was resumed.
 */
internal abstract class BaseConsentViewModel<NavigatorT : Any>(
    private val navigator: NavigatorT
) : ViewModel() {

    /**
     * Becomes true on the first resume and is never reset.
     */
    private var resumed = false

    fun markResumed() {
        resumed = true
    }
}
