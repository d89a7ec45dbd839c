/*
 * Loads AdMob banners for a DalvaVel auction. loadInternal2 maps the price floor to an ad unit,
 * checks that a banner container with a position is registered, builds and attaches an AdView, and
 * returns a Single whose subscription starts the load. Each failure, including an AdMob load
 * error, arrives as a DalvaVelResult.Failure through onSuccess rather than as an error. On success
 * the view is handed over inside an AdMobBanner; otherwise disposal of the Single destroys and
 * detaches it.
 */
package com.lorrafen.ads.admob.provider.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.ad.banner.BannerAd
import app.banner.BannerPosition
import com.lorrafen.ads.banner.impression.BannerImpressionTracker
import com.lorrafen.ads.banner.impression.di.BannerImpressionDependencies
import com.lorrafen.ads.mediator.admob.dalvavel.di.AdMobDalvaVelDi
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.banner.dalvavel.AbstractBannerDalvaVelAdapter
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration

import io.reactivex.Single
import io.reactivex.SingleEmitter

import java.util.concurrent.atomic.AtomicBoolean

internal class AdMobBannerDalvaVelProvider(
    di: AdMobDalvaVelDi
) : AbstractBannerDalvaVelAdapter<AdMobBannerConfigProvider>(
    di.adMobDalvaVelProvider,
    di.calendar
) {

    /**
     * Only the logger dependencies are kept, and they are passed to each BannerImpressionTracker
     * built when an ad loads.
     */
    private val di: BannerImpressionDependencies = di.loggerDi

    override fun loadInternal2(
        priceFloor: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<BannerAd>> {
        // targetPrice is the matched unit's key, not the floor itself. With keys 1.0 and 2.5, a
        // floor of 2.0 bids 2.5 and later reports 2.5 as revenue.
        val adUnitPair = provider.findAdUnitForPrice(priceFloor) ?: run {
            return Single.just(DalvaVelResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit."))
        }

        val (targetPrice, adUnitId) = adUnitPair

        DalvaVelInfo.logConfig("[AdMobBanner] process request with priceFloor $targetPrice & adUnit: $adUnitId")

        // A missing container and a missing position both give the same failure, and both are
        // checked before any view is created.
        val container = bannerContainer ?: return Single.just(
            DalvaVelResult.Failure(adNetwork, "Not registered.")
        )

        val bannerPosition = container.position ?: return Single.just(
            DalvaVelResult.Failure(adNetwork, "Not registered.")
        )

        // The view is sized by device type and attached to the container right away, before anyone
        // subscribes. The ad unit is set before loadAd can run.
        val mopubAdView = AdView(container.context)
        mopubAdView.setAdSize(if (mopubAdView.context.isTablet()) AdSize.LEADERBOARD else AdSize.BANNER)
        container.addWrapped(mopubAdView)
        mopubAdView.adUnitId = adUnitId

        // Single.create defers the load until subscription, and each subscription reruns
        // loadBannerAd on this same view.
        return Single.create { emitter ->
            loadBannerAd(mopubAdView, this, params, targetPrice, requestedTimestamp, adUnitId, bannerPosition, emitter)
        }
    }

    private companion object {
        private fun loadBannerAd(
            adMobBannerView: AdView,
            provider: AdMobBannerDalvaVelProvider,
            params: BannerDalvaVelParams,
            targetPrice: Double,
            requestedTimestamp: Long,
            adUnitId: String,
            bannerPosition: BannerPosition,
            emitter: SingleEmitter<DalvaVelResult<BannerAd>>
        ) {
            // Cleared once the ad is delivered, so cancelling no longer destroys the view
            val dispose = AtomicBoolean(true)

            // The listener is set before loadAd so that neither callback is missed.
            adMobBannerView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Revenue is the ad unit's price key. creativeId is null when the view has no
                    // response info.
                    val impressionData = AdImpression(
                        adType = provider.adType,
                        id = params.impressionId,
                        revenue = targetPrice,
                        loadTime = requestedTimestamp,
                        showTime = provider.calendar.currentTime,
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnit = adUnitId,
                        creativeId = adMobBannerView.responseInfo?.responseId
                    )

                    val bannerLogger = BannerImpressionTracker(impressionData, bannerPosition, params.placement, provider.di)

                    // The flag is cleared before onSuccess because RxJava disposes the emitter
                    // right after delivery, which runs the cancellable. With the flag false, the
                    // delivered view survives that disposal.
                    dispose.set(false)
                    val result = DalvaVelResult.Success(
                        provider.provider.network,
                        targetPrice,
                        provider.priority,
                        AdMobBanner(
                            adMobBannerView,
                            impressionData,
                            bannerLogger
                        )
                    )
                    emitter.onSuccess(result)
                }

                // A load error is emitted as a Failure value. The flag stays true, so the disposal
                // that follows destroys and detaches the view.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val result = DalvaVelResult.Failure(provider.adNetwork, loadAdError.toString())
                    emitter.onSuccess(result)
                }
            }

            // The cancellable is registered before loadAd, so a subscriber that disposes mid-load
            // also triggers the cleanup.
            emitter.setCancellable {
                destroyIfDisposed(dispose, adMobBannerView)
            }
            adMobBannerView.loadAd(
                GooglePlayServicesAdapterConfiguration.forwardNpaIfSet(AdRequest.Builder())
                    .build()
            )
        }

        /**
         * Destroys and then detaches the view, but only while the flag is still true.
         */
        private fun destroyIfDisposed(dispose: AtomicBoolean, adMobBannerView: AdView) {
            if (dispose.get()) {
                adMobBannerView.destroy()
                adMobBannerView.removeFromParent()
            }
        }
    }
}
