/*
 * Reporting contract for the interstitial load cycle: need, request, cache, failure, limits and
 * show-count milestones. It also carries lifecycle-listener and attempt-logging behavior from its
 * parent interfaces.
 */
package ads.interstitial

import adevents.AdLifecycleListener
import ads.events.AdLoadInfo
import ads.events.ImpressionInfo
import attempts.AttemptLogger

internal interface InterstitialEvents : AdLifecycleListener, AttemptLogger {

    fun reportCached(impressionData: AdLoadInfo)
    fun reportFailed(impressionId: ImpressionInfo)
    fun reportRequest(impressionId: ImpressionInfo)
    fun reportNeeded(placement: String)

    fun logLimited(placement: String, reason: String, limit: Long? = null)
    fun logMilestone(count: Int)
    fun reportNeededFailed(placement: String, issue: String)
}
