package ads.admob2

import ads.admob.AdMobProvider
import app.dalvavel.DalvaVelConfig
import app.network.InterstitialNetwork
import com.lorrafen.ads.AdNetwork

/**
 * AdMob as a post-bid network: enabled with its post-bid config, initialized with the AdMob SDK,
 * and the ad unit for a price from the config's price floors (like IronSourcePostBidder).
 */
internal abstract class BaseAdapterConfig(
    private val adMobWrapper: AdMobProvider
) : InterstitialNetwork {

    protected val provider: AdMobProvider get() = adMobWrapper

    override open val adNetwork: AdNetwork
        get() = AdNetwork.ADMOB_DALVAVEL

    abstract val dalvaVelConfig: DalvaVelConfig

    override val isEnabled: Boolean
        get() = dalvaVelConfig.isEnabled

    override val isInitialized: Boolean
        get() = provider.isInitialized

    /** The first price floor, in the map's order, not below price, with its ad unit. */
    fun findAdUnitForPrice(price: Double): Pair<Double, String>? =
        dalvaVelConfig.adUnitIds.entries
            .firstOrNull { (amount, _) -> price <= amount }
            ?.let { (priceFloor, adUnit) -> priceFloor to adUnit }
}
