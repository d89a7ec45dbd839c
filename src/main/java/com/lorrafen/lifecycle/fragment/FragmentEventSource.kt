package com.lorrafen.lifecycle.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import io.reactivex.Observable

/**
 * Provides fragment event source. Events are tracked within related activity lifecycle.
 */
interface FragmentEventSource {

    /**
     * Returns event source of the specified activity.
     */
    fun observeFragments(activity: FragmentActivity): Observable<Pair<Int, Fragment>>
}
