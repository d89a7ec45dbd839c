/*
 * Stand-in for the project's ActivityStateProvider in the Adjust package: the session count is the
 * number of Adjust.onResume calls, the time spent the seconds since Adjust.onCreate.
 */
package com.adjust.sdk

import com.lorrafen.logging.TaggedLogger

class ActivityStateProviderImpl(private val logger: TaggedLogger) : ActivityStateProvider {
    override val state: ActivityStateProvider.ActivityState
        get() = ActivityStateProvider.ActivityState(Adjust.timeSpentSeconds(), Adjust.sessionCount)
}
