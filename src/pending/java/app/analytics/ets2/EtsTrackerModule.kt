/*
 * Shared Logger2 singleton for ETS analytics code, named EtsTrackerModule.
 */
package app.analytics.ets2

import logging.Logger2

object EtsTrackerModule : Logger2("EtsTrackerModule", "com.sampleapps.analytics.ets")
