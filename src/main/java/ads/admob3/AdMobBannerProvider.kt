/*
 * Turns a post-bid price into an AdMob banner bid. It picks a floor and an ad unit, builds and
 * sizes an AdView inside the registered banner container, and returns a Single that loads the ad
 * when subscribed. A loaded ad is wrapped in AdMobBannerAd with impression data and an event
 * reporter. Lookup, registration and load failures are emitted as BidFailure values, not errors.
 * Disposing the Single before a load succeeds destroys the view and removes it from its parent.
 */
package ads.admob3

import ads.bidding.BidResult
import ads.bidding.BidResult.Fail as BidFailure
import ads.bidding.BidResult.Success as BidSuccess
import ads.events.AdLoadInfoImpl
import app.admob.AdMobDalvaVelProviderWrapper
import app.ads.dalvavel.DalvaVelLogger
import app.banner.AdBanner
import app.banner.BannerPosition
import app.banner.dalvavel.BannerDalvaVelParams
import app.banner.dalvavel.BaseBannerDalvaVelAdapter
import app.banner2.BannerEventReporter
import com.lorrafen.ads.AdNetwork
import com.lorrafen.extensions.isTablet
import com.lorrafen.extensions.removeFromParent
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.mopub.mobileads.GooglePlayServicesAdapterConfiguration as AdRequestFactory
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean

internal class AdMobBannerProvider(
    di: AdMobDalvaVelProviderWrapper
) : BaseBannerDalvaVelAdapter<AdMobAdapterConfig>(di.adMobDalvaVelProvider, di.calendar) {

    private val loggerDi = di.loggerDi
    private val adSizeProvider = di.bannerHeightController

    override fun loadBid(
        finalPrice: Double,
        params: BannerDalvaVelParams,
        requestedTimestamp: Long
    ): Single<BidResult<AdBanner>> {
        // The provider supplies both the floor and the ad unit; when it has none for this price,
        // the bid fails at once and no view is created.
        val (priceFloor, adUnit) = provider.findAdUnitForPrice(finalPrice)
            ?: return Single.just(
                BidFailure(
                    adNetwork,
                    "Unable to serve ad due to missing adUnit."
                )
            )

        DalvaVelLogger.instance.log("[AdMobBanner] process request with priceFloor $priceFloor & adUnit: $adUnit")

        val container = bannerContainer
        val position = container?.position

        // A bid needs a registered container that already has a position, because the position
        // goes into the event reporter after a load.
        if (container == null || position == null) {
            return Single.just(BidFailure(adNetwork, "Not registered."))
        } else {
            val bannerView = AdView(container.context)

            // Adaptive mode spans the full width, with the height the size controller gives for
            // this network; otherwise tablets get LEADERBOARD and other devices BANNER.
            if (adSizeProvider.isAdaptiveEnabled) {
                val width = AdSize.FULL_WIDTH
                val height = adSizeProvider.getBannerHeightDp(adNetwork)
                val adSize = AdSize(width, height)
                bannerView.setAdSize(adSize)
            } else {
                // Banner sizes
                val adSize = if (bannerView.context.isTablet()) {
                    AdSize.LEADERBOARD
                } else {
                    AdSize.BANNER
                }

                bannerView.setAdSize(adSize)
            }

            // The view joins the container as soon as loadBid runs, while the ad request waits
            // until the Single is subscribed.
            container.addWrapped(bannerView)

            bannerView.adUnitId = adUnit

            return Single.create { emitter ->
                bannerView.loadAdInternal(
                    provider = this,
                    params = params,
                    price = priceFloor,
                    requestedTimestamp = requestedTimestamp,
                    adUnitId = adUnit,
                    position = position,
                    emitter = emitter
                )
            }
        }
    }

    companion object {
        private fun AdView.loadAdInternal(
            provider: AdMobBannerProvider,
            params: BannerDalvaVelParams,
            price: Double,
            requestedTimestamp: Long,
            adUnitId: String,
            position: BannerPosition,
            emitter: SingleEmitter<BidResult<AdBanner>>
        ) {
            // Starts true so that disposal tears the view down. onAdLoaded clears it before
            // emitting, because a Single.create emitter also runs its cancel action right after
            // onSuccess, which would otherwise destroy the view now owned by AdMobBannerAd.
            val dispose = AtomicBoolean(true)

            val adListener = object : AdListener() {
                // Catches when an ad is successfully loaded.
                override fun onAdLoaded() {
                    // Revenue is the floor found for the price, not the final price given to
                    // loadBid; creativeId is null when the view has no response info.
                    val adLoadInfo = AdLoadInfoImpl(
                        adType = provider.adType,
                        id = params.impressionId,
                        revenue = price,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = provider.calendar.now(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        networkPlacement = adUnitId,
                        creativeId = responseInfo?.responseId
                    )

                    val analytics = BannerEventReporter(
                        impression = adLoadInfo,
                        position = position,
                        placement = params.placement,
                        di = provider.loggerDi
                    )

                    dispose.set(false)
                    emitter.onSuccess(
                        BidSuccess(
                            adNetwork = provider.provider.adNetwork,
                            price = price,
                            priority = provider.priority,
                            ad = AdMobBannerAd(this@loadAdInternal, adLoadInfo, analytics)
                        )
                    )
                }

                // Catches when an ad request fails.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    val message = adError.toString()
                    // The flag is still true here, so the emitter's cleanup after this value
                    // destroys and detaches the failed view.
                    emitter.onSuccess(BidFailure(provider.adNetwork, message))
                }
            }

            // The listener and the cancel action are both set before loadAd, so no callback is
            // missed and a dispose during loading still cleans up.
            this.adListener = adListener

            emitter.setCancellable {
                if (dispose.get()) {
                    this.destroy()
                    this.removeFromParent()
                }
            }

            val request = AdRequestFactory
                .forwardNpaIfSet(AdRequest.Builder())
                .build()
            this.loadAd(request)
        }
    }
}
