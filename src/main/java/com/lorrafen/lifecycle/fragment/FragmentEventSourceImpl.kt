/*
 * For each requested activity, registers a fresh recorder for its fragment events and returns that
 * recorder's stream. It watches the activity tracker's states, and at the first event with code
 * 202 for that same activity it unregisters the recorder, which completes the returned stream.
 */
package com.lorrafen.lifecycle.fragment

import android.app.Activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.lorrafen.activity.state.ActivityProvider

import io.reactivex.Observable

internal class FragmentEventSourceImpl(private val activityTracker: ActivityProvider) : FragmentEventSource {

    override fun observeFragments(activity: FragmentActivity): Observable<Pair<Int, Fragment>> {
        // A new recorder is created on every call, so two calls for the same activity register two
        // independent sets of callbacks.
        val eventRecorder = FragmentEventRecorder()
        eventRecorder.register(activity)

        // Unregisters the recorder after the first matching event of this activity.
        activityTracker.states
            .filter { isStopEvent(it) }
            .filter { isSameActivity(activity, it) }
            .take(1)
            .doOnComplete { detachAdapter(eventRecorder, activity) }
            .subscribe()

        return eventRecorder.getEvents()
    }

    private fun isStopEvent(it: Pair<Int, Activity>): Boolean {
        return (it.first == 202)
    }

    private fun isSameActivity(
        activity: FragmentActivity,
        it: Pair<Int, Activity>
    ): Boolean {
        // Activities are compared with ==, which uses the activity's equals.
        return (it.second == activity)
    }

    private fun detachAdapter(
        adapter: FragmentEventRecorder,
        activity: FragmentActivity
    ) {
        adapter.unregister(activity)
    }
}
