package ads.events

import ads.anr.SessionTimeProvider
import ads.info.CommonInfo
import adstate.AdStateListener

/**
 * Define components that provides all needed information about particular
 * ad impression and ads event listening process.
 */
interface AdEventSource : AdStateListener, SessionTimeProvider {
    /**
     * All needed information about particular ad impression.
     * @return [ads.eventinfo.CommonInfo] object that describes impression.
     */
    fun getAdInfo(): ads.eventinfo.CommonInfo

    /**
     * Common information about this source.
     * @return [CommonInfo] object.
     */
    fun getCommonInfo(): CommonInfo
}
