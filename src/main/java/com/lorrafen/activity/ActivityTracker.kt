/*
 * Builds a single activity-state tracker hooked into the application's activity lifecycle
 * callbacks, then builds fragment, visibility and session trackers that all read from that same
 * provider. The companion hands the private constructor to RequiredLazy, and every companion
 * accessor reaches the trackers through getValue(). trackerFor is the only companion member here
 * that takes a Context.
 */
package com.lorrafen.activity

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.activity.state.ActivityProvider
import com.lorrafen.activity.state.ActivityStateTracker
import com.lorrafen.lifecycle.fragment.FragmentEventSource
import com.lorrafen.lifecycle.fragment.FragmentEventSourceImpl
import com.lorrafen.lifecycle.session.SessionManager
import com.lorrafen.lifecycle.session.SessionManagerImpl
import com.lorrafen.lifecycle.session.SessionView
import com.lorrafen.lifecycle.state.ApplicationStateSource
import com.lorrafen.lifecycle.state.ApplicationStateTracker
import io.reactivex.Observable

class ActivityTracker private constructor(context: Context) {

    /**
     * Each accessor reads getValue(), so one tracker backs every accessor; trackerFor supplies the
     * Context that get receives.
     */
    companion object holder : RequiredLazy<ActivityTracker, Context>(::ActivityTracker) {

        /**
         * Subscribers see only transitions emitted after they subscribe; there is no replay of
         * earlier states.
         */
        val activityStates: Observable<Pair<Int, Activity>>
            get() = getValue().activityProvider.states

        val activityProvider: ActivityProvider
            get() = getValue().activityProvider

        val visibilityTracker: ApplicationStateSource
            get() = getValue().visibilityTracker

        fun observeFragments(activity: FragmentActivity): Observable<Pair<Int, Fragment>> =
            getValue().fragmentTracker.observeFragments(activity)

        val sessionStates: Observable<SessionView>
            get() = getValue().sessionTracker.sessionChanges

        val sessionTracker: SessionManager
            get() = getValue().sessionTracker

        val tracker: ActivityTracker
            get() = getValue()

        fun trackerFor(context: Context): ActivityTracker {
            return get(context)
        }
    }

    val activityProvider: ActivityProvider
    val fragmentTracker: FragmentEventSource
    val visibilityTracker: ApplicationStateSource
    val sessionTracker: SessionManager

    /**
     * The provider must be assigned first, because each of the other three trackers takes it as a
     * constructor argument. It registers its callbacks on the application inside apply, so the
     * provider is listening before those trackers exist.
     */
    init {
        activityProvider = ActivityStateTracker().apply {
            register(context)
        }

        fragmentTracker = FragmentEventSourceImpl(activityProvider)
        visibilityTracker = ApplicationStateTracker(context, activityProvider)
        sessionTracker = SessionManagerImpl(context, activityProvider)
    }
}
