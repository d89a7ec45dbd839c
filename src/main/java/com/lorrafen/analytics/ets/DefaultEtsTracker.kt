/*
 * Hands each tracked event to the register-event controller that the analytics setup returns,
 * which the constructor initializes with the given context and app id.
 */
package com.lorrafen.analytics.ets

import android.content.Context
import com.lorrafen.analytics.events.EtsEvent
import com.lorrafen.analytics.setup.store.EtsAnalyticsSetup
import com.lorrafen.analytics.ets.storage.RegisterEventController

internal class DefaultEtsTracker(context: Context, appId: String) : EtsTracker {

    private val database: RegisterEventController

    init {
        database = EtsAnalyticsSetup.initialize(context, appId)
            .registerEventController
    }

    override fun track(event: EtsEvent) {
        database.registerEvent(event)
    }
}
