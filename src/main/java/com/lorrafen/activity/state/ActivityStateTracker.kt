/*
 * Receives the application's activity lifecycle callbacks and keeps an ordered map of weakly held
 * activity records, keyed by hash code. Each callback updates the map or a counter under the
 * object lock and then calls dispatchState, which logs the change, stores the state on the record
 * and emits it on the subject. Queries such as topActivity and resumedActivity scan the map from
 * its last index backwards and return the first live match.
 */
package com.lorrafen.activity.state

import android.app.Activity
import android.os.Bundle
import com.lorrafen.lifecycle.collections.OrderedMap
import com.lorrafen.lifecycle.LifecycleModule
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Watch and notify about current activity state. Provides activity info. Main element of [ActivityTracker].
 */
class ActivityStateTracker : ActivityLifecycleObserver(), ActivityProvider {

    private val stateSubject: PublishSubject<Pair<Int, Activity>> = PublishSubject.create()
    private val activityRecords = OrderedMap<Int, ActivityRecord>()
    override var startedCount: Int = 0
        private set
    override var resumedCount: Int = 0
        private set
    private var inForeground: Boolean = false
    private var changingConfigurations = false

    override val topActivity: Activity?
        get() = findActivity(activityRecords)

    override val states: Observable<Pair<Int, Activity>>
        get() = stateSubject

    /**
     * Merges later matching transitions with a Maybe that runs on subscription. For example, with
     * RESUMED requested and activity A resumed, A arrives at once, followed by each activity that
     * resumes afterwards.
     */
    override fun observeActivityInStates(vararg states: Int): Observable<Activity> {
        val activityMaybe = Maybe.create<Activity> { emitter ->
            getActivityInState(*states)?.let {
                emitter.onSuccess(it)
            }
            // After onSuccess this call has no effect; it only ends the Maybe when no activity
            // matched.
            emitter.onComplete()
        }

        return this.states
            .filter { (state, _) -> states.contains(state) }
            .map { it.second }
            .mergeWith(activityMaybe)
    }

    override val resumedActivity: Activity?
        get() = findActivity(activityRecords, ActivityState.RESUMED)


    /**
     * Find first activity from end in any of the provided states.
     */
    override fun getActivityInState(vararg state: Int): Activity? =
        findActivity(activityRecords, *state)

    override val isChangingConfigurations: Boolean
        get() = changingConfigurations

    override val activityCount: Int
        get() = activityRecords.size

    /**
     * Find first activity from end, which is in the provided [states].
     * If no states provided, returns first alive activity from end.
     */
    @Synchronized
    private fun findActivity(
        activities: OrderedMap<Int, ActivityRecord>,
        vararg states: Int
    ): Activity? {
        //Search in list from the end.
        for (i in activities.size - 1 downTo 0) {
            activities.keyAt(i)
            activities.valueAt(i).let {
                // Records whose activity has been garbage-collected are skipped, so the result is
                // never a dead reference.
                it.activity?.let { activity ->
                    if (states.isEmpty() || states.contains(it.state))
                        return activity
                }
            }
        }
        return null
    }

    /**
     * Dispatch provided [state] for [activity].
     */
    private fun dispatchState(activity: Activity, state: Int) {
        LifecycleModule.instance.logInfo("[Activity] ${ActivityState.nameOf(state)} : ${activity.javaClass.simpleName}")
        // A missing record leaves nothing stored, but the state is still emitted.
        activityRecords[activity.hashCode()]?.state = state
        stateSubject.onNext(state to activity)
    }

    @Synchronized
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // A new activity with an equal hash code replaces the old record, which restarts at
        // CREATED.
        activityRecords[activity.hashCode()] = ActivityRecord(activity)
        dispatchState(activity, ActivityState.CREATED)
    }

    @Synchronized
    override fun onActivityDestroyed(activity: Activity) {
        // The record is removed before dispatch, so DESTROYED is emitted but is not stored on any
        // record.
        activityRecords.remove(activity.hashCode())
        dispatchState(activity, ActivityState.DESTROYED)
    }

    @Synchronized
    override fun onActivityPaused(activity: Activity) {
        // Clamped at zero, so a pause without a matching resume seen by this tracker cannot make
        // the count negative.
        resumedCount--
        if (resumedCount < 0) {
            resumedCount = 0
        }
        dispatchState(activity, ActivityState.PAUSED)
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        resumedCount++
        dispatchState(activity, ActivityState.RESUMED)
    }

    @Synchronized
    override fun onActivityStarted(activity: Activity) {
        // Rotation example: a stop with isChangingConfigurations set drops the count to 0 but
        // leaves inForeground true. The recreated activity's start raises the count to 1,
        // inForeground is again left unchanged, and only then is the flag cleared.
        startedCount++
        if (startedCount == 1 && !isChangingConfigurations) {
            inForeground = true
        }
        dispatchState(activity, ActivityState.STARTED)
        changingConfigurations = false
    }

    @Synchronized
    override fun onActivityStopped(activity: Activity) {
        startedCount--
        if (startedCount < 0) {
            startedCount = 0
        }
        // The flag is captured from the stopping activity before the foreground check below reads
        // it.
        changingConfigurations = activity.isChangingConfigurations
        if (startedCount == 0 && !isChangingConfigurations) {
            inForeground = false
        }
        dispatchState(activity, ActivityState.STOPPED)
    }
}
