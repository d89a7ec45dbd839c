package com.lorrafen.activity.state

import android.app.Activity
import io.reactivex.Observable

/**
 * States are plain Int codes from ActivityState. In ActivityStateTracker, states does not replay,
 * so a late subscriber misses the current state unless it uses observeActivityInStates, which also
 * emits the matching activity at subscription.
 */
@Suppress("unused")
interface ActivityProvider {

    /**
     * Current activity lifecycle states, according to [ActivityState] constants.
     * Emits pairs of state and [Activity].
     */
    val states: Observable<Pair<Int, Activity>>

    /**
     * Observes for activities in the provided states.
     * Emits the activity currently in one of them, if any, and every activity entering one of them later.
     */
    fun observeActivityInStates(vararg states: Int): Observable<Activity>

    /**
     * Number of started activities at the moment.
     */
    val startedCount: Int

    /**
     * Resumed activity if exists.
     * @see [ActivityState.RESUMED]
     */
    val resumedActivity: Activity?

    /**
     * Number of resumed activities at the moment.
     * @see [ActivityState.RESUMED]
     */
    val resumedCount: Int

    /**
     * Returns current on top activity, if exists.
     */
    val topActivity: Activity?

    /**
     * Find any activity which is in the provided [state]s.
     * If no states provided, returns any alive activity.
     */
    fun getActivityInState(vararg state: Int): Activity?

    /**
     * Returns true if there is changes in configuration.
     */
    val isChangingConfigurations: Boolean

    /**
     * Returns total count of alive activities.
     */
    val activityCount: Int

}
