package adnetwork.dependencies

import activity.ActivityTracker
import android.content.Context
import app.consent.ConsentFacade

/**
 * Each BaseAdNetwork copies these into its own fields at construction.
 */
internal class AdNetworkDependencies(
    val context: Context,
    val activityTracker: ActivityTracker,
    val consent: ConsentFacade
)
