package ads.ironsource

import ads.ironsource2.IronSourceConfig
import adnetwork.init.AdNetworkController

/**
 * Describes IronSource provider-level interface.
 */
internal interface IronSourceProvider : AdNetworkController<IronSourceConfig>
