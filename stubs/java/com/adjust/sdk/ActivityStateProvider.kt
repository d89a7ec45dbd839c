/*
 * Stand-in: the project's reader of Adjust's package-private ActivityState (time spent, session
 * count), which lives in the Adjust SDK's package. This one reports the Adjust stand-in's sessions.
 */
package com.adjust.sdk

interface ActivityStateProvider {
    val state: ActivityState

    class ActivityState(val timeSpentSeconds: Long, val sessionCount: Int)
}
