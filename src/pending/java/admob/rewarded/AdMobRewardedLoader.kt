/*
 * Answers a rewarded-ad bid by picking an ad unit for the final price and loading it through the
 * AdMob SDK. requestRewardedAd fails at once when findAdUnit finds nothing. Otherwise it defers to
 * loadAd through y_2.h, which wraps the SDK outcome as a BidResult and passes it to the emitter's
 * onSuccess, so a load error arrives as a BidFailure value. The SDK only ever sees a
 * ProxyLoadCallback.
 */
package admob.rewarded

import ads.admob.dalvavel.AdMobDalvaVelDelegate
import ads.bidding.BidResult
import ads.events.AdLoadInfoImpl
import ads.logging.ImpressionLoggerImpl
import ads.request.AdRequestConfigurator
import adstate.FullscreenAd
import app.ads.dalvavel.DalvaVelLogger
import app.ads.rewarded.RewardedBaseProvider
import app.ads.rewarded.RewardedDalvaVelParams
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import nl.y_2
import nl.z_2

internal class AdMobRewardedLoader(
    di: AdMobDalvaVelDelegate
) : RewardedBaseProvider<AdMobProvider>(
    provider = di.getAdMobDalvaVelProvider(),
    config = di.adsConfig
) {

    /**
     * Used here only as the SessionTracker passed to each AdMobRewardedAd.
     */
    private val sessionTracker = di.loaderProvider
    /**
     * Wrapped by ImpressionLoggerImpl for every loaded ad.
     */
    private val logger = di.trackingProvider

    override fun requestRewardedAd(
        finalPrice: Double,
        params: RewardedDalvaVelParams,
        requestedTimestamp: Long
    ): y_2<BidResult<FullscreenAd>> {
        // findAdUnit returns a (price, adUnitId) pair or null, and null yields a BidFailure
        // without any SDK call.
        val data = provider.findAdUnit(finalPrice) ?: run {
            return y_2.x(
                BidResult.BidFailure(
                    network = network,
                    message = "Unable to serve ad due to missing adUnit."
                )
            )
        }

        // This price comes from the pair, not from finalPrice, and serves as the floor in the log
        // and as the bid price on success.
        val price = data.first
        val adUnitId = data.second

        DalvaVelLogger.instance.log("[AdMobRewarded] process request with priceFloor $price & adUnit: $adUnitId")

        return y_2.h { emitter ->
            loadAd(params, adUnitId, this, price, requestedTimestamp, emitter)
        }
    }

    companion object {

        /**
         * As a companion member it has no instance, so self supplies the adType, calendar,
         * provider, priority, network, logger and sessionTracker that the callbacks read.
         */
        private fun loadAd(
            params: RewardedDalvaVelParams,
            adUnitId: String,
            self: AdMobRewardedLoader,
            price: Double,
            requestedTimestamp: Long,
            emitter: z_2<BidResult<FullscreenAd>>
        ) {
            val callback = object : RewardedAdLoadCallback() {

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    val adLoadInfo = AdLoadInfoImpl(
                        adType = self.adType,
                        impressionInfo = params.impressionId,
                        price = price,
                        requestedTimestamp = requestedTimestamp,
                        loadedTimestamp = self.calendar.now(),
                        network = AdNetwork.ADMOB_DALVAVEL,
                        adUnitId = adUnitId,
                        networkId = rewardedAd.responseInfo.responseId
                    )
                    val logger = ImpressionLoggerImpl(adLoadInfo, self.logger)
                    val result = BidResult.BidSuccess<FullscreenAd>(
                        network = self.provider.adNetwork,
                        price = price,
                        priority = self.priority,
                        ad = AdMobRewardedAd(adLoadInfo, logger, rewardedAd, self.sessionTracker)
                    )
                    emitter.onSuccess(result)
                }

                // Failures also go through onSuccess, carrying the string form of the LoadAdError
                // as the message.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    val result = BidResult.BidFailure<FullscreenAd>(
                        network = self.network,
                        message = loadAdError.toString()
                    )
                    emitter.onSuccess(result)
                }
            }

            // The SDK holds only the proxy, and the block given to emitter.a clears its inner
            // callback, after which load results reach neither branch.
            val proxyListener = ProxyLoadCallback(callback)
            emitter.a {
                proxyListener.setCallback(null)
            }

            val request = AdRequestConfigurator.standard
                .applyTo(AdRequest.Builder())
                .build()

            RewardedAd.load(
                params.activity,
                adUnitId,
                request,
                proxyListener
            )
        }
    }
}
