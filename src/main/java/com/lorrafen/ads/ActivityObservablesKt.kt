/*
 * Sorts activities into ad and client ones by matching their class name against a fixed list of ad
 * SDK activity names, and builds streams of live activities from an ActivityTracker.
 * asActiveActivityObservable merges the tracker's state stream with a single emission of the
 * current top activity. asActiveClientActivityObservable narrows the tracker's activities in
 * certain states to client ones. isClientActivity is the exact negation of isAdActivity, so any
 * activity missing from the list counts as a client activity, including screens of SDKs not listed
 * here.
 */
package com.lorrafen.ads

import android.app.Activity
import lifecycle.ActivityTracker
import io.reactivex.Observable

/**
 * Fully qualified activity class names, compared by exact, case-sensitive equality through a
 * linear List.contains. A subclass or a differently cased name does not match. Adding an SDK
 * screen here makes isAdActivity true for it, which is what allows AutoCloseController to finish
 * it.
 */
private val adActivityNames: List<String> = listOf(
    //Amazon
    "com.amazon.device.ads.DTBInterstitialActivity", "com.amazon.device.ads.DTBAdActivity",
    //Smaato
    "com.smaato.sdk.interstitial.InterstitialAdActivity",
    "com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity",
    "com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
    //IronSource
    "com.ironsource.sdk.controller.ControllerActivity", "com.ironsource.sdk.controller.InterstitialActivity",
    "com.ironsource.sdk.controller.OpenUrlActivity",
    //Applovin MAX
    "com.applovin.adview.AppLovinFullscreenActivity", "com.applovin.mediation.MaxDebuggerActivity",
    "com.applovin.mediation.MaxDebuggerDetailActivity", "com.applovin.sdk.AppLovinWebViewActivity",
    "com.applovin.mediation.hybridAds.MaxHybridMRecAdActivity",
    "com.applovin.mediation.hybridAds.MaxHybridNativeAdActivity",
    "com.applovin.mediation.MaxDebuggerMultiAdActivity", "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
    "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
    "com.applovin.mediation.MaxDebuggerTestModeNetworkActivity",
    //Facebook
    "com.facebook.ads.AudienceNetworkActivity",
    //Admob
    "com.google.android.gms.ads.AdActivity", "com.google.android.gms.common.api.GoogleApiActivity",
    //MyTarget
    "com.my.target.common.MyTargetActivity",
    //UnityAds
    "com.unity3d.services.ads.adunit.AdUnitActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
    "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
    //Fyber
    "com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore",
    "com.fyber.inneractive.sdk.activities.InternalStoreWebpageActivity",
    //Yandex
    "com.yandex.mobile.ads.common.AdActivity",
    //Pubnative
    "net.pubnative.lite.sdk.consent.UserConsentActivity",
    "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
    "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
    "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
    "net.pubnative.lite.sdk.rewarded.activity.MraidRewardedActivity",
    //Bid Machine
    "io.bidmachine.nativead.view.VideoPlayerActivity",
    //Cross Promo
    "com.lorrafen.lanvitec.ui.DialogLanviTecActivity", "com.lorrafen.lanvitec.ui.HtmlLanviTecActivity",
    //Rate
    "com.lorrafen.rate.ui.RateActivity",
    "com.explorestack.iab.mraid.MraidActivity", "com.explorestack.iab.vast.activity.VastActivity",
    //Vungle
    "com.vungle.warren.ui.VungleActivity",
    //InMobi
    "com.inmobi.ads.rendering.InMobiAdActivity",
    "io.presage.interstitial.ui.InterstitialActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8RotableActivity",
    "io.presage.mraid.browser.ShortcutActivity", "io.presage.mraid.browser.Android8AndLaterShortcutActivity",
    //Pangle
    "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
    "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageLink2Activity",
    "com.bytedance.sdk.openadsdk.activity.TTAppOpenAdActivity",
    "com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity",
    "com.bytedance.sdk.openadsdk.activity.TTInterstitialActivity",
    "com.bytedance.sdk.openadsdk.activity.TTInterstitialExpressActivity",
    //Mintegral
    "com.mbridge.msdk.reward.player.MBRewardVideoActivity", "com.mbridge.msdk.activity.MBCommonActivity",
    "com.mbridge.msdk.out.LoadingActivity",
    //Yahoo
    "com.yahoo.ads.webview.MRAIDExpandedActivity",
    "com.yahoo.ads.interstitialvastadapter.VASTActivity",
    "com.yahoo.ads.interstitialwebadapter.WebViewActivity",
    //MobileFuse
    "com.mobilefuse.sdk.MobileFuseFullscreenActivity"
)

// Tracked activities merged with the current one, skipping those that are finishing
fun ActivityTracker.asActiveActivityObservable(): Observable<Activity> =
    Observable.merge(
        states.map { it.second },
        Observable.create<Activity> { emitter ->
            topActivity?.let { emitter.onNext(it) }
            // Completes right after at most one item, so this source is one-shot. topActivity is
            // read once at subscription time, and a null value gives no item at all. The merged
            // stream still runs until states completes.
            emitter.onComplete()
        }
    ).filter { !it.isFinishing }

/**
 * Takes the tracker's activities for state codes 100, 101 and 102, then keeps only those that are
 * not on the ad list and are not finishing.
 */
fun ActivityTracker.asActiveClientActivityObservable(): Observable<Activity> =
    observeActivityInStates(100, 101, 102)
        .filter(Activity::isActiveClientActivity)


/**
 * Both conditions must hold. For example, a client activity that has already called finish() is
 * dropped.
 */
private fun Activity.isActiveClientActivity(): Boolean =
    isClientActivity() && !isFinishing

/**
 * Uses localClassName, so an activity matches only if that string equals a list entry exactly.
 */
fun Activity.isAdActivity(): Boolean = adActivityNames.contains(localClassName)

/**
 * True for any name not in the list, so an unknown ad screen is treated as client.
 */
fun Activity.isClientActivity(): Boolean = !isAdActivity()
