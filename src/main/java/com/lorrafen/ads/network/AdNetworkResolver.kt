/*
 * Maps an ad adapter's class name to the AdNetwork it belongs to. resolveNetwork first looks up
 * the fully qualified name in networksByName. On a miss it logs a warning and falls back to
 * resolveNetworkByPrefix, which compares the simple class name against known vendor prefixes. If
 * none match, it logs a severe error and returns UNKNOWN. A null name goes straight to UNKNOWN
 * with no logging, and the object holds no mutable state, so the result depends only on the input
 * string.
 */
package com.lorrafen.ads.network

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.logging.AdsLogger
import com.mopub.mobileads.AdColonyBanner
import com.mopub.mobileads.AdColonyInterstitial
import com.mopub.mobileads.AdColonyRewardedVideo
import com.mopub.mobileads.AppLovinBanner
import com.mopub.mobileads.AppLovinInterstitial
import com.mopub.mobileads.AppLovinRewardedVideo
import com.mopub.mobileads.BidMachineBanner
import com.mopub.mobileads.BidMachineInterstitial
import com.mopub.mobileads.BidMachineRewardedVideo
import com.mopub.mobileads.EasyAdFullscreenAdapter
import com.mopub.mobileads.FacebookBanner
import com.mopub.mobileads.FacebookInterstitial
import com.mopub.mobileads.FacebookRewardedVideo
import com.mopub.mobileads.FyberBanner
import com.mopub.mobileads.FyberInterstitial
import com.mopub.mobileads.FyberRewardedVideo
import com.mopub.mobileads.GooglePlayServicesBanner
import com.mopub.mobileads.GooglePlayServicesInterstitial
import com.mopub.mobileads.GooglePlayServicesRewardedVideo
import com.mopub.mobileads.HyprMXInterstitial
import com.mopub.mobileads.HyprMXRewardedVideo
import com.mopub.mobileads.InMobiBannerCustomEvent
import com.mopub.mobileads.InMobiInterstitialCustomEvent
import com.mopub.mobileads.IronSourceInterstitial
import com.mopub.mobileads.IronSourceRewardedVideo
import com.mopub.mobileads.MoPubFullscreen
import com.mopub.mobileads.MoPubInline
import com.mopub.mobileads.MyTargetMopubCustomEventInterstitial
import com.mopub.mobileads.MyTargetMopubCustomEventRewardedVideo
import com.mopub.mobileads.OguryBanner
import com.mopub.mobileads.OguryInterstitial
import com.mopub.mobileads.OguryRewardedVideo
import com.mopub.mobileads.PangleAdBanner
import com.mopub.mobileads.PangleAdInterstitial
import com.mopub.mobileads.PangleAdRewardedVideo
import com.mopub.mobileads.SMAMoPubSmaatoBannerAdapter
import com.mopub.mobileads.SMAMoPubSmaatoInterstitialAdapter
import com.mopub.mobileads.SMAMoPubSmaatoRewardedVideoAdapter
import com.mopub.mobileads.UnityInterstitial
import com.mopub.mobileads.UnityRewardedVideo
import com.mopub.mobileads.VerizonBanner
import com.mopub.mobileads.VerizonInterstitial
import com.mopub.mobileads.VerizonRewardedVideo
import com.mopub.mobileads.YandexBanner
import com.mopub.mobileads.YandexInterstitial
import com.mopub.nativeads.FacebookNative
import com.mopub.nativeads.GooglePlayServicesNative
import com.mopub.nativeads.MoPubCustomEventNative
import com.my.target.ads.mediation.MyTargetMopubCustomEventBanner
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingBannerCustomEvent
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.headerbidding.HyBidHeaderBiddingMRectCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationBannerCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationInterstitialCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationLeaderboardCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationMRectCustomEvent
import net.pubnative.lite.adapters.mopub.mediation.HyBidMediationRewardedVideoCustomEvent

/**
 * MoPubExtensionsKt passes AdResponse.baseAdClassName here, which can be null, hence the nullable
 * parameter of resolveNetwork.
 */
object AdNetworkResolver {

    /**
     * Keys are fully qualified class names and values are networks, because pair swaps its
     * operands; several keys share one network. Only an exact, case-sensitive match hits, so a
     * class with the same simple name in another package misses and goes to the prefix fallback.
     * Networks without a prefix check can only be resolved through an entry here, so a new adapter
     * for them must be listed in this map. If the same class were listed twice, mapOf would keep
     * the later entry.
     */
    private val networksByName = mapOf(
            //APPLOVIN
            AdNetwork.APPLOVIN pair AppLovinBanner::class.qualifiedName,
            AdNetwork.APPLOVIN pair AppLovinInterstitial::class.qualifiedName,
            AdNetwork.APPLOVIN pair AppLovinRewardedVideo::class.qualifiedName,

            //ADMOB
            AdNetwork.ADMOB pair GooglePlayServicesBanner::class.qualifiedName,
            AdNetwork.ADMOB pair GooglePlayServicesInterstitial::class.qualifiedName,
            AdNetwork.ADMOB pair GooglePlayServicesRewardedVideo::class.qualifiedName,
            AdNetwork.ADMOB pair GooglePlayServicesNative::class.qualifiedName,

            //SMAATO
            AdNetwork.SMAATO pair SMAMoPubSmaatoBannerAdapter::class.qualifiedName,
            AdNetwork.SMAATO pair SMAMoPubSmaatoInterstitialAdapter::class.qualifiedName,
            AdNetwork.SMAATO pair SMAMoPubSmaatoRewardedVideoAdapter::class.qualifiedName,

            //FACEBOOK
            AdNetwork.FACEBOOK pair FacebookBanner::class.qualifiedName,
            AdNetwork.FACEBOOK pair FacebookInterstitial::class.qualifiedName,
            AdNetwork.FACEBOOK pair FacebookRewardedVideo::class.qualifiedName,
            AdNetwork.FACEBOOK pair FacebookNative::class.qualifiedName,

            //INNERACTIVE
            AdNetwork.INNERACTIVE pair FyberBanner::class.qualifiedName,
            AdNetwork.INNERACTIVE pair FyberInterstitial::class.qualifiedName,
            AdNetwork.INNERACTIVE pair FyberRewardedVideo::class.qualifiedName,

            //IRONSOURCE
            AdNetwork.IRONSOURCE pair IronSourceInterstitial::class.qualifiedName,
            AdNetwork.IRONSOURCE pair IronSourceRewardedVideo::class.qualifiedName,

            //UNITYADS
            AdNetwork.UNITY pair UnityInterstitial::class.qualifiedName,
            AdNetwork.UNITY pair UnityRewardedVideo::class.qualifiedName,

            //PUBNATIVE
            AdNetwork.PUBNATIVE pair HyBidMediationBannerCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidMediationMRectCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidMediationLeaderboardCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidMediationInterstitialCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidMediationRewardedVideoCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidHeaderBiddingBannerCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidHeaderBiddingLeaderboardCustomEvent::class.qualifiedName,
            AdNetwork.PUBNATIVE pair HyBidHeaderBiddingMRectCustomEvent::class.qualifiedName,

            //YANDEX
            AdNetwork.YANDEX pair YandexBanner::class.qualifiedName,
            AdNetwork.YANDEX pair YandexInterstitial::class.qualifiedName,

            //MYTARGET
            AdNetwork.MYTARGET pair MyTargetMopubCustomEventBanner::class.qualifiedName,
            AdNetwork.MYTARGET pair MyTargetMopubCustomEventInterstitial::class.qualifiedName,
            AdNetwork.MYTARGET pair MyTargetMopubCustomEventRewardedVideo::class.qualifiedName,

            //VERIZON
            AdNetwork.VERIZON pair VerizonBanner::class.qualifiedName,
            AdNetwork.VERIZON pair VerizonInterstitial::class.qualifiedName,
            AdNetwork.VERIZON pair VerizonRewardedVideo::class.qualifiedName,

            //BIDMACHINE
            AdNetwork.BIDMACHINE pair BidMachineBanner::class.qualifiedName,
            AdNetwork.BIDMACHINE pair BidMachineInterstitial::class.qualifiedName,
            AdNetwork.BIDMACHINE pair BidMachineRewardedVideo::class.qualifiedName,

            //INMOBI
            AdNetwork.INMOBI pair InMobiBannerCustomEvent::class.qualifiedName,
            AdNetwork.INMOBI pair InMobiInterstitialCustomEvent::class.qualifiedName,

            //OGURY
            AdNetwork.OGURY pair OguryBanner::class.qualifiedName,
            AdNetwork.OGURY pair OguryInterstitial::class.qualifiedName,
            AdNetwork.OGURY pair OguryRewardedVideo::class.qualifiedName,

            //TIKTOK
            AdNetwork.TIKTOK pair PangleAdInterstitial::class.qualifiedName,
            AdNetwork.TIKTOK pair PangleAdRewardedVideo::class.qualifiedName,
            AdNetwork.TIKTOK pair PangleAdBanner::class.qualifiedName,

            //DEBUG
            AdNetwork.DEBUG pair EasyAdFullscreenAdapter::class.qualifiedName,

            //MOPUB
            AdNetwork.MOPUB pair MoPubInline::class.qualifiedName,
            AdNetwork.MOPUB pair MoPubFullscreen::class.qualifiedName,
            AdNetwork.MOPUB pair MoPubCustomEventNative::class.qualifiedName,

            //HYPRMX
            AdNetwork.HYPRMX pair HyprMXRewardedVideo::class.qualifiedName,
            AdNetwork.HYPRMX pair HyprMXInterstitial::class.qualifiedName,

            //ADCOLONY
            AdNetwork.ADCOLONY pair AdColonyBanner::class.qualifiedName,
            AdNetwork.ADCOLONY pair AdColonyInterstitial::class.qualifiedName,
            AdNetwork.ADCOLONY pair AdColonyRewardedVideo::class.qualifiedName
    )

    // Builds a (class name, network) pair with the argument as the key.
    private infix fun <A, B> A.pair(that: B): Pair<B, A> {
        // For example, AdNetwork.YANDEX pair "com.mopub.mobileads.YandexBanner" yields
        // Pair("com.mopub.mobileads.YandexBanner", YANDEX), so call sites read network-first while
        // the map stays keyed by class name.
        return that to this
    }

    /**
     * Matches the simple class name by a case-insensitive prefix. OGURY, TIKTOK, DEBUG, MOPUB,
     * HYPRMX and ADCOLONY have no prefix check, so unmapped classes from them resolve to UNKNOWN.
     */
    private fun resolveNetworkByPrefix(adClassName: String): AdNetwork = when {
        // Branches are checked top to bottom and the first match wins, so if one network's prefix
        // begins another's, the longer one has to come first. Only the part after the last dot is
        // tested, so package names never affect the result, and a name with no dot is tested
        // whole.
        adClassName.matchesVendorPrefix(AdNetwork.APPLOVIN.value) -> AdNetwork.APPLOVIN
        // ADMOB, INNERACTIVE and PUBNATIVE use literal prefixes taken from their adapter class
        // names rather than an enum value. For example, "com.example.GooglePlayServicesNativeX"
        // misses the map, but its simple name starts with "Google", so it resolves to ADMOB.
        adClassName.matchesVendorPrefix("Google") -> AdNetwork.ADMOB
        // For branches that use an enum's value, the prefix is whatever that value holds, so
        // changing the value changes which class names resolve here.
        adClassName.matchesVendorPrefix(AdNetwork.SMAATO.value) -> AdNetwork.SMAATO
        adClassName.matchesVendorPrefix(AdNetwork.FACEBOOK.value) -> AdNetwork.FACEBOOK
        adClassName.matchesVendorPrefix("Fyber") -> AdNetwork.INNERACTIVE
        adClassName.matchesVendorPrefix(AdNetwork.IRONSOURCE.value) -> AdNetwork.IRONSOURCE
        adClassName.matchesVendorPrefix(AdNetwork.UNITY.value) -> AdNetwork.UNITY
        // The HyBid adapters live under net.pubnative, but only the simple name is compared, so
        // any other class whose simple name starts with HyBid also resolves to PUBNATIVE.
        adClassName.matchesVendorPrefix("HyBid") -> AdNetwork.PUBNATIVE
        adClassName.matchesVendorPrefix(AdNetwork.YANDEX.value) -> AdNetwork.YANDEX
        adClassName.matchesVendorPrefix(AdNetwork.MYTARGET.value) -> AdNetwork.MYTARGET
        adClassName.matchesVendorPrefix(AdNetwork.VERIZON.value) -> AdNetwork.VERIZON
        adClassName.matchesVendorPrefix(AdNetwork.BIDMACHINE.value) -> AdNetwork.BIDMACHINE
        adClassName.matchesVendorPrefix(AdNetwork.INMOBI.value) -> AdNetwork.INMOBI
        else -> {
            // This is reached only after resolveNetwork has already logged a warning for the same
            // name, so an unresolvable class produces two log entries: a warning and then this
            // severe one.
            AdsLogger.logSevere("Unable to determine Ad network name for $adClassName")
            AdNetwork.UNKNOWN
        }
    }

    // Checks whether the simple class name starts with the given network name, ignoring case.
    private fun String.matchesVendorPrefix(name: String): Boolean =
            substringAfterLast('.').startsWith(name, ignoreCase = true)

    /**
     * Get [AdNetwork] from ad class name.
     */
    fun resolveNetwork(adClassName: String?): AdNetwork = adClassName?.let { className ->
        networksByName[className] ?: run {
            // A hit in the map returns without logging; only misses reach this warning and the
            // simple-name prefix comparison that follows.
            AdsLogger.logWarning("Unable to determine Ad network name for $className, trying to resolve with Regex")
            // Whatever the fallback returns, including UNKNOWN, is the final result. It is not
            // added to networksByName, so each unmapped name is resolved and logged again on every
            // call.
            resolveNetworkByPrefix(className)
        }
    } ?: AdNetwork.UNKNOWN
}
