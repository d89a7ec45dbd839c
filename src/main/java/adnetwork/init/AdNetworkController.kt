package adnetwork.init

import com.lorrafen.ads.networks.config.AdNetworkConfig

/**
 * Defines initialization process and provides configuration for underlying network SDK.
 */
interface AdNetworkController<Config : AdNetworkConfig> {

    /**
     * Retrieves completable which will be completed when init is finished and otherwise
     * in case of initialization error.
     */
    fun getInitCompletable(): io.reactivex.Completable

    /**
     * Assigning a new config may start initialization; the initial constructor value never does.
     */
    var config: Config

    val isInitialized: Boolean
}
