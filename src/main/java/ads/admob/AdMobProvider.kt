package ads.admob

import ads.admob2.AdMobConfig
import adnetwork.init.AdNetworkController

/**
 * Describes AdMob provider-level interface.
 */
internal interface AdMobProvider : AdNetworkController<AdMobConfig>
