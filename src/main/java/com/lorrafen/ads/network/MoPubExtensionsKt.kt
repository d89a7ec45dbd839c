/*
 * Adapts MoPub callbacks into RxJava streams and reads fields of AdResponse. Each Observable
 * registers its listener on subscribe and removes it on disposal through setCancellable. The
 * AdResponse helpers route the ad class name through AdNetworkResolver, so network-dependent data
 * is keyed by the resolved AdNetwork.
 */
package com.lorrafen.ads.network

import com.lorrafen.ads.AdNetwork
import com.lorrafen.extensions.isNotNullOrEmpty
import com.mopub.common.privacy.ConsentStatus
import com.mopub.common.privacy.ConsentStatusChangeListener
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.network.AdLoader
import com.mopub.network.AdResponse
import com.mopub.network.MoPubNetworkError
import io.reactivex.Observable

internal fun PersonalInfoManager.asMoPubConsentStatusObservable(): Observable<ConsentStatus> {
    // Emits the current status first, then every later change; the stream never completes and ends
    // only on disposal.
    return Observable.create<ConsentStatus> { emitter ->
        emitter.onNext(this.personalInfoConsentStatus)

        val consentStatusChangeListener =
            ConsentStatusChangeListener { _, consentStatusNew, _ ->
                emitter.onNext(consentStatusNew)
            }
        this.subscribeConsentStatusChangeListener(consentStatusChangeListener)

        emitter.setCancellable {
            this.unsubscribeConsentStatusChangeListener(consentStatusChangeListener)
        }
    }
}

internal fun asAdLoadErrorObservable(): Observable<Boolean> {
    // Emits true and completes once the loader gets a non-null response or a WARMING_UP, NO_FILL
    // or TOO_MANY_REQUESTS error. A null response emits nothing. A null reason or any of the other
    // listed errors emits false and keeps the stream open, so several false values can come before
    // a final true.
    return Observable.create<Boolean> { emitter ->
        AdLoader.setProxyListener(object : AdLoader.Listener {
            override fun onResponse(response: AdResponse?) {
                if (response != null) {
                    emitter.onNext(true)
                    emitter.onComplete()
                }
            }

            override fun onErrorResponse(networkError: MoPubNetworkError) {
                when (networkError.reason) {
                    null, MoPubNetworkError.Reason.BAD_HEADER_DATA, MoPubNetworkError.Reason.BAD_BODY, MoPubNetworkError.Reason.TRACKING_FAILURE,
                    MoPubNetworkError.Reason.UNSPECIFIED, MoPubNetworkError.Reason.NO_CONNECTION -> {
                        emitter.onNext(false)
                    }
                    MoPubNetworkError.Reason.WARMING_UP, MoPubNetworkError.Reason.NO_FILL, MoPubNetworkError.Reason.TOO_MANY_REQUESTS -> {
                        emitter.onNext(true)
                        emitter.onComplete()
                    }
                }
            }
        })

        emitter.setCancellable {
            AdLoader.setProxyListener(null)
        }
    }
}

internal fun AdResponse.getAdNetwork(): AdNetwork = AdNetworkResolver.resolveNetwork(this.baseAdClassName)

internal fun AdResponse.getAdCreativeId(): String? {
    // The first of the network and DSP ids that passes isNotNullOrEmpty wins; otherwise creativeId
    // is returned as it is.
    return when {
        nwkCreativeId.isNotNullOrEmpty() -> nwkCreativeId
        dspCreativeId.isNotNullOrEmpty() -> dspCreativeId
        else -> creativeId
    }
}

internal fun AdResponse.getNetworkPublisherRevenue(): Double? = nwkPublisherRevenue

internal fun AdResponse.getAdExtras(): Map<String, String> {
    // The network is resolved from baseAdClassName, so an unmapped adapter class reaches
    // AdExtrasMapper as whatever the prefix fallback returns, possibly UNKNOWN.
    val networkName = this.getAdNetwork()

    return AdExtrasMapper.map(this.serverExtras, networkName)
}
