/*
 * Holds the app context, activity tracker and consent facade that every ad network receives
 * through its constructor.
 */
package adnetwork.dependencies

import activity.ActivityTracker
import android.content.Context
import com.lorrafen.consent.ConsentFacade

class AdNetworkDependencies(
    val context: Context,
    val activityTracker: ActivityTracker,
    val consent: ConsentFacade
)
