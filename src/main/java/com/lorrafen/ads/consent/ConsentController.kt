/*
 * Pushes consent decisions from the ConsentFacade stream into many ad SDKs, re-applying them on
 * every emission. The constructor starts the Facebook, IronSource and AdMob subscriptions right
 * away. The MoPub, general SDK and IAB subscriptions start only once moPubInitCompletable
 * completes, because that is when MoPub's PersonalInfoManager is fetched. Each network's grant or
 * revoke comes from ConsentInfo.isAllowed, keyed by that network's AdNetwork.value.
 */
package com.lorrafen.ads.consent

import android.content.Context
import com.applovin.sdk.AppLovinPrivacySettings
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.consent.logging.AdsConsentLogger
import com.lorrafen.ads.consent.privacy.PrivacyStore
import com.lorrafen.ads.network.asMoPubConsentStatusObservable
import com.lorrafen.consent.ConsentFacade
import com.lorrafen.consent.ConsentInfo
import com.lorrafen.region.Region
import com.facebook.ads.AdSettings
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.ironsource.mediationsdk.IronSource
import com.mopub.common.MoPub
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration
import com.my.target.common.MyTargetPrivacy
import com.unity3d.ads.metadata.MetaData
import com.verizon.ads.VASAds
import com.yandex.mobile.ads.common.MobileAds
import io.bidmachine.BidMachine
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * moPubInitCompletable is used only in init to defer the MoPub-dependent work and is not kept as a
 * field.
 */
internal class ConsentController(
    private val context: Context,
    private val consentApi: ConsentFacade,
    moPubInitCompletable: Completable
) : AdsConsentModule {

    init {
        // Runs first, so constructing this class can block the calling thread for up to one second
        // while Facebook consent is awaited.
        subscribeCcpaConsent()
        subscribeIronSourceConsent()
        subscribeAdmobConsent()
        // If the completable never completes, MoPub, SDK and IAB consent are never applied.
        moPubInitCompletable.subscribe { onMoPubInitialized() }
    }

    private fun onMoPubInitialized() {
        // The !! throws NullPointerException inside the completable callback if MoPub returns no
        // manager, and the next two subscriptions are then not started.
        val manager = MoPub.getPersonalInformationManager()!!
        subscribeMoPubConsent(manager)
        subscribeSdkConsent(context)
        subscribeIabConsent()
    }

    /**
     * Logs one line on every call, so each emission handled by applySdkConsent logs five lines.
     */
    private fun isConsentGranted(info: ConsentInfo, network: AdNetwork): Boolean {
        val isGrant = info.isAllowed(network.value)
        AdsConsentLogger.i("Sending bool consent to ${network.value}: ${if (isGrant) "grant" else "revoke"}")
        return isGrant
    }

    private fun subscribeAdmobConsent() {
        // No scheduler is set, so AdMob settings are written on whatever thread the facade emits
        // on.
        consentApi.observeConsentInfo()
            .doOnNext { info -> applyAdmobConsent(info) }
            .subscribe()
    }


    /**
     * subscribeOn moves the subscription onto the io scheduler, so these SDK calls run there
     * unless the facade emits on a thread of its own.
     */
    private fun subscribeSdkConsent(context: Context) {
        consentApi.observeConsentInfo()
            .doOnNext { info -> applySdkConsent(context, info) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun applySdkConsent(context: Context, info: ConsentInfo) {
        // Unity
        val unityConsent = isConsentGranted(info, AdNetwork.UNITY)
        // A new MetaData is built for each emission, and both keys carry the same Unity decision;
        // commit is what hands them to the SDK.
        val metaData = MetaData(context)
        metaData["gdpr.consent"] = unityConsent
        metaData["privacy.consent"] = unityConsent
        metaData.commit()

        // MyTarget
        MyTargetPrivacy.setUserConsent(isConsentGranted(info, AdNetwork.MYTARGET))

        // Yandex
        MobileAds.setUserConsent(isConsentGranted(info, AdNetwork.YANDEX))

        // AppLovin
        AppLovinPrivacySettings.setHasUserConsent(isConsentGranted(info, AdNetwork.APPLOVIN), context)

        // Tik-Tok
        TTAdSdk.setGdpr(if (!isConsentGranted(info, AdNetwork.TIKTOK)) {
            1
        } else {
            0
        })
    }

    /**
     * Applies the current consent to Facebook, waiting at most one second for it,
     * then applies every later consent change.
     */
    private fun subscribeCcpaConsent() {
        // blockingAwait returns false only on timeout, because onErrorComplete turns errors into
        // completion, including singleOrError's error on an empty stream; so only a wait longer
        // than one second leads to the warning.
        if (!consentApi.observeConsentInfo()
                .observeOn(Schedulers.computation())
                .take(1)
                .singleOrError()
                .doOnSuccess { info -> applyFacebookConsent(info) }
                .ignoreElement()
                .onErrorComplete()
                .blockingAwait(1, TimeUnit.SECONDS)
        ) {
            // Init carries on after this, and Facebook is then updated only by the skip(1)
            // subscription below.
            AdsConsentLogger.w("Unable to provide FB Consent")
        }

        // skip(1) drops the first item this second subscription receives, so only later items
        // reach applyFacebookConsent.
        consentApi.observeConsentInfo()
            .skip(1)
            .subscribeBy { info ->
                applyFacebookConsent(info)
            }
    }

    private fun subscribeIronSourceConsent() {
        consentApi.observeConsentInfo()
            .doOnNext { info ->
                applyIronSourceConsent(info)
            }
            .subscribe()
    }

    private fun applyIronSourceConsent(info: ConsentInfo) {
        val contextServiceConsent = isConsentGranted(info, AdNetwork.IRONSOURCE)
        IronSource.setConsent(contextServiceConsent)
        // do_not_sell is the string inverse of the consent: granted sends "false", and revoked
        // sends "true".
        IronSource.setMetaData("do_not_sell", if (contextServiceConsent) "false" else "true")
    }

    private fun subscribeMoPubConsent(manager: PersonalInfoManager) {
        // combineLatest emits only after both sources have emitted once, and then on any change in
        // either; mapMoPubConsent returns info unchanged, so a MoPub status change simply
        // re-triggers applyMoPubConsent.
        Observable.combineLatest(
            consentApi.observeConsentInfo(),
            manager.asMoPubConsentStatusObservable(),
            BiFunction<ConsentInfo, ConsentStatus, ConsentInfo> { info, status ->
                mapMoPubConsent(info, status)
            }
        )
            .doOnNext { info ->
                applyMoPubConsent(manager, info)
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    private fun subscribeIabConsent() {
        consentApi.observeConsentInfo()
            .doOnNext { info ->
                applyIabConsent(info)
            }
            .subscribe()
    }

    /**
     * None of these functions touch instance state; they take everything they need as parameters.
     */
    companion object {

        private fun applyFacebookConsent(info: ConsentInfo) {
            // LDU is set only when CCPA applies and Facebook is not allowed; when isCcpa is false,
            // an empty options array is sent even if Facebook is not allowed.
            if (info.isCcpa && !info.isAllowed(AdNetwork.FACEBOOK.value)) {
                AdsConsentLogger.i("Sending ccpaConsent to FB: consented=false")
                AdSettings.setDataProcessingOptions(arrayOf("LDU"), 1, 1000)
            } else {
                AdsConsentLogger.i("Sending ccpaConsent to FB: consented=true")
                AdSettings.setDataProcessingOptions(arrayOf())
            }
        }

        @JvmStatic
        private fun applyAdmobConsent(info: ConsentInfo) {
            // A disallowed AdMob gives npa=1, and an allowed one gives npa=0, passed as a string.
            val npa = if (!info.isAllowed(AdNetwork.ADMOB.value)) 1 else 0
            AdsConsentLogger.i("Sending consent to admob: npa=$npa, us_privacy=${info.ccpaString}")
            GooglePlayServicesAdapterConfiguration.setNpaBundle(npa.toString())
            // Runs after setNpaBundle and adds the CCPA string to the bundle that getNpaBundle
            // returns; a null ccpaString is passed through as is.
            GooglePlayServicesAdapterConfiguration.getNpaBundle()
                .putString("IABUSPrivacy_String", info.ccpaString)
        }

        private fun applyIabConsent(info: ConsentInfo) {
            AdsConsentLogger.i(
                "Sending IAB consent to ${AdNetwork.VERIZON}:\ntcfString [${info.tcfString}]\nccpaString [${info.ccpaString}]"
            )

            // Verizon receives "" for a null TCF or CCPA string, while Inneractive and BidMachine
            // below receive the raw nullable values.
            VASAds.setPrivacyData(
                hashMapOf<String, Any>(

                    "gdpr" to hashMapOf(
                        "consentMap" to hashMapOf(
                            "iab" to (info.tcfString ?: "")
                        )
                    ),

                    "ccpa" to hashMapOf(
                        "us_privacy" to (info.ccpaString ?: "")
                    )

                )
            )

            // InneractiveAd
            val inneractiveConsent = info.isAllowed(AdNetwork.INNERACTIVE.value)
            AdsConsentLogger.i(
                "Sending IAB consent to ${AdNetwork.INNERACTIVE}:\n${if (inneractiveConsent) "grant" else "revoke"}\ntcfString [${info.tcfString}]\nccpaString [${info.ccpaString}]"
            )

            InneractiveAdManager.setGdprConsent(inneractiveConsent)
            InneractiveAdManager.setGdprConsentString(info.tcfString)
            InneractiveAdManager.setUSPrivacyString(info.ccpaString)

            // Amazon
            AdsConsentLogger.i("Sending us_privacy consent to ${AdNetwork.AMAZON}: [${info.ccpaString}]")
            // Amazon's value is only stored in PrivacyStore here, with null kept as "".
            PrivacyStore.putUsPrivacyString(info.ccpaString ?: "")

            // BidMachine
            val bidMachineConsent = info.isAllowed(AdNetwork.BIDMACHINE.value)
            AdsConsentLogger.i(
                "Sending IAB consent to ${AdNetwork.BIDMACHINE}:\n${
                    if (bidMachineConsent) "grant" else "revoke"
                }\ntcfString [${info.tcfString}]\nccpaString [${
                    info.ccpaString
                }]"
            )

            // The subject-to-GDPR flag follows info.isGdpr on its own, separately from the
            // BidMachine consent decision.
            BidMachine.setSubjectToGDPR(info.isGdpr)
            BidMachine.setConsentConfig(bidMachineConsent, info.tcfString)
            BidMachine.setUSPrivacyString(info.ccpaString)
        }

        @JvmStatic
        private fun mapMoPubConsent(info: ConsentInfo, status: ConsentStatus): ConsentInfo {
            return info
        }

        @JvmStatic
        private fun applyMoPubConsent(personalInfoManager: PersonalInfoManager, info: ConsentInfo) {
            val consentGiven = info.isAllowed(AdNetwork.MOPUB.value)
            val consentStatus = personalInfoManager.personalInfoConsentStatus
            // forceGdprApplies is called for every region except Region.OTHER, before any grant or
            // revoke.
            if (info.region != Region.OTHER) {
                personalInfoManager.forceGdprApplies()
            }

            // MoPub is called only when its current status differs from the target; for example,
            // an allowed MoPub with status EXPLICIT_YES does nothing and logs nothing.
            if (consentGiven && consentStatus != ConsentStatus.EXPLICIT_YES) {
                logMoPubConsent(consentGiven)
                personalInfoManager.grantConsent()
            } else if (!consentGiven && consentStatus != ConsentStatus.EXPLICIT_NO) {
                logMoPubConsent(consentGiven)
                personalInfoManager.revokeConsent()
            }
        }

        private fun logMoPubConsent(isGrant: Boolean) {
            AdsConsentLogger.i(
                "Sending bool consent to MoPub: ${
                    if (isGrant) "grant" else "revoke"
                }"
            )
        }
    }

}
