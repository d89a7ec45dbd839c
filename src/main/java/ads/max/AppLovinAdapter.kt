/*
 * Sets up the AppLovin SDK with MAX as mediation provider and forwards impressions to an
 * ImpressionListener by ad type. startInitialization runs from the constructor: it writes
 * per-format enabled networks into the shared AdNetworkSettings, applies SDK settings, then hands
 * off to the base class. initializeNetwork obtains the SDK instance, applies the settings again
 * and reports completion from the SDK init callback.
 */
package ads.max

import android.content.Context
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import ads.impression.ImpressionListener
import adnetwork.dependencies.AdNetworkDependencies
import adnetwork.init.BaseAdNetwork
import mediation.config.MaxConfig

class AppLovinAdapter(
    initialConfig: MaxConfig,
    private val logger: ImpressionListener,
    di: AdNetworkDependencies
) : BaseAdNetwork<MaxConfig>(
    adNetwork = AdNetwork.APPLOVIN,
    initialConfig = initialConfig,
    di = di
), AppLovinAdapterApi {

    private var sdk: AppLovinSdk? = null

    init {
        startInitialization(initialConfig)
    }

    /**
     * Does nothing while sdk is null, so the call in startInitialization only takes effect once
     * initializeNetwork has stored an instance.
     */
    private fun applySettings() {
        sdk?.settings?.apply {
            setCreativeDebuggerEnabled(config.isCreativeDebuggerEnabled)

            config.sdkExtraParams.forEach { (parameterName, parameterValue) ->
                setExtraParameter(parameterName, parameterValue)
            }
        }
    }

    override fun startInitialization(config: MaxConfig) {
        AdNetworkSettings.config = config.amazonMaxConfig
        // Each enabled set is all AdNetwork values minus the disabled ones, so an empty disabled
        // list enables every network for that format.
        AdNetworkSettings.bannerNetworks = AdNetwork.values().toSet() - config.bannerDisabledNetworks
        AdNetworkSettings.interstitialNetworks = AdNetwork.values().toSet() - config.interDisabledNetworks
        AdNetworkSettings.rewardedNetworks = AdNetwork.values().toSet() - config.rewardedDisabledNetworks

        applySettings()
        super.startInitialization(config)
    }

    override fun initializeNetwork(
        initCompleted: () -> Unit,
        initFailed: (Exception) -> Unit
    ) {
        val sdk = AppLovinSdk.getInstance(getContext()).also {
            it.setMediationProvider(AppLovinMediationProvider.MAX)
        }
        this.sdk = sdk

        // Runs after the instance is stored and before initializeSdk, so the debugger flag and
        // extra parameters are in place before the SDK initializes.
        applySettings()

        AppLovinSdk.initializeSdk(getContext()) {
            initCompleted()
        }
    }

    override fun trackImpression(data: AdData) {
        // Impressions whose type is not banner, interstitial or rewarded are dropped silently.
        when (data.adType) {
            AdType.BANNER -> logger.onBannerImpression(data)
            AdType.INTERSTITIAL -> logger.onInterstitialImpression(data)
            AdType.REWARDED -> logger.onRewardedImpression(data)
            else -> { /* not support */
            }
        }
    }

    /**
     * Returns an empty string until the SDK instance and its configuration are available.
     */
    override fun getCountryCode(): String = sdk?.configuration?.countryCode ?: ""

    companion object {
        fun showDebugger(context: Context) {
            AppLovinSdk.getInstance(context).showMediationDebugger()
        }
    }
}
