/*
 * Base for adapter groups built from a factory; readiness is the config's isEnabled flag.
 */
package ads.bidding

internal abstract class AdapterGroup<AdapterT : Bidder<*, *>>(
    protected val adapterFactory: AdapterSetFactory<AdapterT>
) : Adapter {

    override val isReady: Boolean
        get() = getConfig().isEnabled
}
