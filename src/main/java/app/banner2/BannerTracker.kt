/*
 * Banner lifecycle callbacks, from creation and request through load or failure to destruction,
 * combined with ad lifecycle listening and attempt logging.
 */
package app.banner2

import ads.attempts.AttemptLogger
import ads.events.AdLoadInfo
import ads.events.ImpressionInfo
import ads.tracking.AdLifecycleListener

interface BannerTracker : AdLifecycleListener, AttemptLogger {
    fun onLoaded(impressionData: AdLoadInfo)
    fun onFailed(impressionId: ImpressionInfo)
    fun onRequested(impressionId: ImpressionInfo)
    fun onCreated()
    fun onNeeded(placement: String)
    fun onDestroyed()
}
