package ads.ironsource4

import app.ironsource.IronSourceDalvaVelConfig
import app.network.InterstitialNetwork
import ads.ironsource.IronSourceProvider
import com.lorrafen.ads.AdNetwork

abstract class IronSourcePostBidder(
    private val ironSourceWrapper: IronSourceProvider
) : InterstitialNetwork {

    protected val provider get() = ironSourceWrapper

    override val adNetwork: AdNetwork = AdNetwork.IRONSOURCE_DALVAVEL

    abstract val dalvaVelConfig: IronSourceDalvaVelConfig

    /**
     * Returns the first configured price-floor that is not lower than [price],
     * paired with its instance id, or null if there is none.
     */
    fun findAdUnitForPrice(price: Double): Pair<Double, String>? {
        // This takes the first entry, in map iteration order, whose amount is at least price. For
        // example, floors 0.5 to "a" and 1.0 to "b" with price 0.7 give (1.0, "b").
        return dalvaVelConfig.instanceIds
            .entries
            .firstOrNull() { (amount, _) ->
                price <= amount
            }
            ?.let { (priceFloor, adUnit) ->
                priceFloor to adUnit
            }
    }

    override fun isEnabled(): Boolean = dalvaVelConfig.isEnabled

    override fun isInitialized(): Boolean = provider.isInitialized
}
