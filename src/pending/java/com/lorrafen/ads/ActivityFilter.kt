/*
 * Sorts activities into the client's own screens and screens that belong to bundled third-party
 * SDKs. The split rests on a fixed list of class names, which isExternalActivity checks and
 * isClientActivity negates. Two reactive streams are built on ActivityProvider from this. One
 * merges live state changes with the current top activity. The other keeps only client activities
 * in chosen lifecycle states. Both streams drop activities that are already finishing.
 */
package com.lorrafen.ads

import android.app.Activity
import com.lorrafen.activity.state.ActivityProvider
import io.reactivex.Observable

/**
 * An activity counts as external only if its localClassName equals one of these strings exactly,
 * with no prefix or wildcard matching. Adding a new SDK screen therefore means adding its exact
 * class name here. Any activity missing from this list is treated as a client activity. The lookup
 * is a linear scan over the list on each call.
 */
private val activityNames = listOf(
    "com.amazon.device.ads.DTBActivity",
    "com.mopub.mobileads.MoPubFullscreenActivity",
    "com.mopub.common.MoPubBrowser",
    "com.mopub.common.privacy.ConsentDialogActivity",
    "com.smaato.sdk.interstitial.InterstitialAdActivity",
    "com.smaato.sdk.rewarded.widget.RewardedInterstitialAdActivity",
    "com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity",
    "com.ironsource.sdk.controller.ControllerActivity",
    "com.ironsource.sdk.controller.InterstitialActivity",
    "com.ironsource.sdk.controller.OpenUrlActivity",
    "com.applovin.adview.AppLovinFullscreenActivity",
    "com.applovin.adview.AppLovinInterstitialActivity",
    "com.applovin.mediation.MaxDebuggerActivity",
    "com.applovin.mediation.MaxDebuggerDetailActivity",
    "com.applovin.sdk.AppLovinWebViewActivity",
    "com.applovin.mediation.MaxDebuggerMultiAdActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitsListActivity",
    "com.applovin.mediation.MaxDebuggerAdUnitDetailActivity",
    "com.applovin.mediation.MaxDebuggerTestLiveNetworkActivity",
    "com.facebook.ads.AudienceNetworkActivity",
    "com.google.android.gms.ads.AdActivity",
    "com.google.android.gms.common.api.GoogleApiActivity",
    "com.my.target.common.MyTargetActivity",
    "com.unity3d.services.ads.adunit.AdUnitActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentActivity",
    "com.unity3d.services.ads.adunit.AdUnitTransparentSoftwareActivity",
    "com.unity3d.services.ads.adunit.AdUnitSoftwareActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveInternalBrowserActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveFullscreenAdActivity",
    "com.fyber.inneractive.sdk.activities.InneractiveRichMediaVideoPlayerActivityCore",
    "com.yandex.mobile.ads.common.AdActivity",
    "net.pubnative.lite.sdk.consent.UserConsentActivity",
    "net.pubnative.lite.sdk.interstitial.activity.MraidInterstitialActivity",
    "net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity",
    "net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity",
    "com.verizon.ads.interstitialvastadapter.VASTActivity",
    "com.verizon.ads.interstitialwebadapter.WebViewActivity",
    "com.verizon.ads.webview.MRAIDExpandedActivity",
    "io.bidmachine.nativead.view.VideoPlayerActivity",
    "com.lorrafen.lanvitec.ui.DialogLanviTecActivity",
    "com.lorrafen.lanvitec.ui.HtmlLanviTecActivity",
    "com.lorrafen.rate.ui.RateActivity",
    "com.explorestack.iab.mraid.MraidActivity",
    "com.explorestack.iab.vast.activity.VastActivity",
    "com.criteo.publisher.CriteoInterstitialActivity",
    "com.inmobi.ads.rendering.InMobiAdActivity",
    "io.presage.interstitial.ui.InterstitialActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8TransparentActivity",
    "io.presage.interstitial.ui.InterstitialAndroid8RotableActivity",
    "io.presage.mraid.browser.ShortcutActivity",
    "io.presage.mraid.browser.Android8AndLaterShortcutActivity",
    "com.bytedance.sdk.openadsdk.activity.TTLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTPlayableLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTVideoLandingPageActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTRewardExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTFullScreenExpressVideoActivity",
    "com.bytedance.sdk.openadsdk.activity.TTDelegateActivity",
    "com.bytedance.sdk.openadsdk.activity.TTWebsiteActivity",
    "com.bytedance.sdk.openadsdk.adapter.PangleAdInterstitialActivity",
    "com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity",
    "com.hyprmx.android.sdk.activity.HyprMXOfferViewerActivity",
    "com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity",
    "com.hyprmx.android.sdk.videoplayer.HyprMXVideoPlayerActivity",
    "com.lorrafen.ads.safety.easyad.EasyAdActivity",
    "com.lorrafen.ads.safety.easyad.EasyAdBrowserActivity",
    "com.adcolony.sdk.AdColonyInterstitialActivity",
    "com.adcolony.sdk.AdColonyAdViewActivity"
)

/**
 * Returns observable that emits activities from [ActivityProvider.observeStates] and the current
 * [ActivityProvider.getTopActivity], skipping the ones that are finishing.
 */
internal fun ActivityProvider.asActiveActivityObservable(): Observable<Activity> {
    // Merges the live stream of state pairs, keeping only the activity half of each, with a source
    // that reads topActivity. Because Observable.create runs per subscription, the top activity is
    // read when each subscriber subscribes, not when this function is called. That gives a new
    // subscriber the current screen without waiting for the next state change. The finishing
    // filter sits after the merge, so it applies to both sources.
    return Observable.merge(
        states.map { it.second },
        Observable.create<Activity> { emitter ->
            topActivity?.let { emitter.onNext(it) }
            // When topActivity is null, this source emits nothing and completes at once.
            // Completing straight after the single value lets the merged stream complete once
            // states completes too.
            emitter.onComplete()
        }
    )
        .filter { !it.isFinishing }
}

/**
 * Returns observable that emits created, started or resumed client activities that are not finishing.
 */
internal fun ActivityProvider.asActivityInStateObservable(): Observable<Activity> {
    // created, started and resumed states
    return this.observeActivityInStates(100, 101, 102)
        .filter { it.isClientActivity && !it.isFinishing }
}

/**
 * Checks if passed activity is one of [activityNames], i.e. it does not belong to the client.
 */
internal fun Activity.isExternalActivity() = activityNames.contains(localClassName)

/**
 * Checks if passed activity belongs to the client and should not be closed.
 */
internal val Activity.isClientActivity
    get() = !isExternalActivity()
