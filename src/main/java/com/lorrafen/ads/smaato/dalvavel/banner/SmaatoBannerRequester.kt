/*
 * Post-bid banner loading for Smaato. The requested price is mapped to the nearest configured
 * price at or above it, together with that price's ad space id. A BannerView is placed in the
 * registered banner container and loaded inside a Single. A loaded view is wrapped in a
 * SmaatoBanner priced at that floor. A missing ad space, an unregistered container or a load error
 * all become Failure values rather than errors.
 */
package com.lorrafen.ads.smaato.dalvavel.banner

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.analytics.AdImpression
import com.lorrafen.ads.ad.banner.BannerAd
import com.lorrafen.ads.banner.impression.BannerImpressionTracker
import com.lorrafen.ads.dalvavel.mopub.banner.di.DalvaVelBannerDi
import com.lorrafen.ads.dalvavel.DalvaVelResult
import com.lorrafen.ads.banner.dalvavel.AbstractBannerDalvaVelAdapter
import com.lorrafen.ads.banner.dalvavel.BannerDalvaVelParams
import com.lorrafen.ads.dalvavel.info.DalvaVelInfo
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import com.smaato.sdk.banner.ad.BannerAdSize
import com.smaato.sdk.banner.widget.BannerError
import com.smaato.sdk.banner.widget.BannerView
import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Post bid adapter that requests banners from Smaato.
 */
internal class SmaatoBannerRequester(di: DalvaVelBannerDi) :
    AbstractBannerDalvaVelAdapter<SmaatoDalvaVelBannerProvider>(di.dalvaVelProvider, di.calendar) {

    private val loggerDi = di.loggerDi

    override fun loadInternal2(
        price: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<DalvaVelResult<BannerAd>> {
        // With configured prices 0.5 and 1.0, a request at 0.7 yields (1.0, its id), while 1.2
        // yields null and fails before any view is created.
        val priceCeiling = provider.findCeilingPrice(price)
            ?: return Single.just(
                DalvaVelResult.Failure(adNetwork, "Unable to serve ad due to missing adUnit.")
            )
        val (priceFloor, adSpaceId) = priceCeiling
        DalvaVelInfo.logInfo("[SmaatoBanner] process request with priceFloor $priceFloor & adSpaceId: $adSpaceId")

        // The container is read once into a local so the null check and later uses see the same
        // instance.
        val container = bannerContainer
        val bannerPosition = container?.position
        if (container == null || bannerPosition == null) {
            return Single.just(
                DalvaVelResult.Failure(adNetwork, "Not registered.")
            )
        }

        val bannerView = BannerView(container.context)
        // The view joins the container before loading, so a disposal before success must remove it
        // again; the cancellable below does that.
        container.addWrapped(bannerView)

        return Single.create<DalvaVelResult<BannerAd>> { emitter ->
            val allowDispose = AtomicBoolean(true)
            bannerView.setEventListener(object : BannerView.EventListener {
                override fun onAdLoaded(view: BannerView) {
                    val impressionData = AdImpression(
                        adType = adType,
                        id = params.impressionId,
                        loadTime = requestedTimestamp,
                        showTime = calendar.currentTime,
                        network = AdNetwork.SMAATO_DALVAVEL,
                        adUnit = adSpaceId,
                        creativeId = bannerView.creativeId,
                        revenue = priceFloor
                    )
                    val statusHandler = BannerImpressionTracker(
                        impressionData,
                        bannerPosition,
                        params.placement,
                        loggerDi
                    )
                    val banner = SmaatoBanner(bannerView, impressionData, statusHandler)

                    // Prevent disposing of this view
                    allowDispose.set(false)
                    // Both the reported revenue and the bid price are the configured floor, not a
                    // value obtained from Smaato.
                    emitter.onSuccess(
                        DalvaVelResult.Success(
                            adNetwork,
                            priceFloor,
                            priority,
                            banner
                        )
                    )
                }

                override fun onAdFailedToLoad(view: BannerView, error: BannerError) {
                    // Load errors arrive through onSuccess as a Failure value, so this Single does
                    // not signal onError from here.
                    emitter.onSuccess(DalvaVelResult.Failure(adNetwork, error.toString()))
                }

                override fun onAdImpression(view: BannerView) = Unit
                override fun onAdClicked(view: BannerView) = Unit
                override fun onAdTTLExpired(view: BannerView) = Unit
            })
            emitter.setCancellable {
                if (allowDispose.get()) {
                    bannerView.apply {
                        setEventListener(null)
                        destroy()
                        removeFromParent()
                    }
                }
            }

            // Tablets request a 728x90 leaderboard and other devices a 320x50 banner; the width
            // serves only to pick the size.
            val loadWidth = when {
                bannerView.context.isTablet() -> 728
                else -> 320
            }
            val adSize = when (loadWidth) {
                728 -> BannerAdSize.LEADERBOARD_728x90
                else -> BannerAdSize.XX_LARGE_320x50
            }

            // Loading starts inside the create block, so nothing is requested until the Single is
            // subscribed.
            bannerView.loadAd(adSpaceId, adSize)
        }
    }
}
