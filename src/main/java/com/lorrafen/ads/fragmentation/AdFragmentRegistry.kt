/*
 * Builds, once and on first request, the list of ad network settings objects whose classes exist
 * at runtime, by checking each fully qualified name in a fixed list and instantiating it
 * reflectively through FragmentReflection. Classes that extend BaseAdNetworkFragment receive the
 * registry's Context through their constructor, and every other available class is built with a
 * no-argument constructor.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import ads.core.EasyAdsLogger

internal class AdFragmentRegistry(context: Context) {

    // Define here fragments that should be available
    private val classNames: List<String> = listOf(
        "com.lorrafen.ads.fragmentation.ApplovinFragment",
        "com.lorrafen.ads.fragmentation.AdMobFragment",
        "com.lorrafen.ads.fragmentation.AmazonFragment",
        "com.lorrafen.ads.fragmentation.BidMachineFragment",
        "com.lorrafen.ads.fragmentation.FacebookFragment",
        "com.lorrafen.ads.fragmentation.InneractiveFragment",
        "com.lorrafen.ads.fragmentation.IronSourceFragment",
        "com.lorrafen.ads.fragmentation.UnityFragment",
        "com.lorrafen.ads.fragmentation.MyTargetFragment",
        "com.lorrafen.ads.fragmentation.OguryFragment",
        "com.lorrafen.ads.fragmentation.TikTokFragment",
        "com.lorrafen.ads.fragmentation.YahooFragment",
        "com.lorrafen.ads.fragmentation.YandexFragment",
        "com.lorrafen.ads.fragmentation.InMobiFragment",
        "com.lorrafen.ads.fragmentation.MintegralFragment",
        "com.lorrafen.ads.fragmentation.VungleFragment",
        "com.lorrafen.ads.fragmentation.PubnativeFragment",
        "com.lorrafen.ads.fragmentation.MobileFuseFragment"
    )

    /**
     * Computed on the first getFragments call and reused afterwards, so the lambda holds the
     * Context until then. Result order follows classNames, and a name is dropped when its class is
     * missing or its construction throws, so one absent or failing network does not stop the
     * others from loading.
     */
    private val loadedFragments: List<AdNetworkFragmentSettings> by lazy {
        classNames
            .filter {
                val isFound = FragmentReflection.isClassAvailable(it)
                EasyAdsLogger.debug("[Fragmentation] $it: isFound=$isFound")
                isFound
            }
            .mapNotNull {
                // A class that does not extend BaseAdNetworkFragment, or whose check throws, takes
                // the no-argument branch below.
                if (isSubclass(it, BaseAdNetworkFragment::class.java)) {
                    runCatching {
                        FragmentReflection.newInstanceWithArgs<AdNetworkFragmentSettings>(
                            it,
                            BaseAdNetworkFragment::class.java,
                            arrayOf(Context::class.java),
                            arrayOf(context)
                        )
                    }.getOrNull()
                } else {
                    runCatching {
                        FragmentReflection.newInstance<AdNetworkFragmentSettings>(
                            it,
                            AdNetworkFragmentSettings::class.java
                        )
                    }.getOrNull()
                }
            }
    }

    /**
     * Catching Throwable turns both a missing class and the ClassCastException from asSubclass
     * into false.
     */
    private fun isSubclass(className: String, superclass: Class<*>): Boolean = try {
        Class.forName(className).asSubclass(superclass)
        true
    } catch (ignored: Throwable) {
        false
    }

    fun getFragments(): List<AdNetworkFragmentSettings> = loadedFragments
}
