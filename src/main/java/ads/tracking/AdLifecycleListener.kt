package ads.tracking

import ads.events.AdLoadInfo
import ads.events.ImpressionInfo
import com.lorrafen.ads.AdType

/** Receives an ad controller's lifecycle events (the banner tracker is one). */
interface AdLifecycleListener {
    fun trackImpression(impressionData: AdLoadInfo)
    fun trackMediatorFinished(
        adType: AdType,
        startTime: Long,
        impressionId: ImpressionInfo,
        impressionInfo: AdLoadInfo?,
        error: String?
    )
}
