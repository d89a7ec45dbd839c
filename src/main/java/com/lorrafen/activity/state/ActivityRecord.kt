/*
 * Holds an activity weakly, together with its mutable lifecycle state. Equality and hashing use
 * the activity's hash code taken at construction, so a record stays comparable after its activity
 * has been collected.
 */
package com.lorrafen.activity.state

import android.app.Activity
import java.lang.ref.WeakReference

class ActivityRecord(activity: Activity, var state: Int = ActivityState.CREATED) {

    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    private val activityHash: Int = activity.hashCode()

    val activity: Activity?
        get() = activityRef.get()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ActivityRecord

        return activityHash == other.activityHash
    }

    override fun hashCode(): Int {
        return activityHash
    }

}
