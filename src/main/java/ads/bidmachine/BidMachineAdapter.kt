package ads.bidmachine

import ads.auction.AuctionSettings
import com.lorrafen.ads.bidmachine.BidMachineAdapter as BidMachineProvider
import app.network.InterstitialNetwork
import com.lorrafen.ads.AdNetwork

/**
 * BidMachine as a post-bid network: enabled with the post-bid settings that a subclass picks,
 * initialized with the BidMachine SDK.
 */
internal abstract class BidMachineAdapter(
    private val wrapper: BidMachineProvider
) : InterstitialNetwork {

    override val adNetwork: AdNetwork
        get() = AdNetwork.BIDMACHINE_DALVAVEL

    abstract fun getDelegate(): AuctionSettings

    override val isEnabled: Boolean
        get() = getDelegate().isEnabled

    override val isInitialized: Boolean
        get() = wrapper.isInitialized

    val sellerId: String
        get() = wrapper.sellerId
}
