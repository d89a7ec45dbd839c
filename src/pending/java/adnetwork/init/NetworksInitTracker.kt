package adnetwork.init

import ads.core.EasyAdsBaseLogger
import com.lorrafen.ads.AdNetwork

object NetworksInitTracker {

    /**
     * A network is added once. Repeated markInitialized calls return early, so each network is
     * emitted at most once.
     */
    private val initializedNetworks = mutableSetOf<AdNetwork>()
    private val networkInitSubject = pm.d_2.T0<AdNetwork>()

    private fun subscribeUntilInitialized(adNetwork: AdNetwork, emitter: nl.c) {
        // An already-initialized network completes at once. Otherwise wait for the first emission
        // of the same network.
        if (initializedNetworks.contains(adNetwork)) {
            emitter.onComplete()
        } else {
            emitter.b(
                networkInitSubject
                    .G { isSameNetwork(adNetwork, it) }
                    .I()
                    .w()
                    .y {
                        completeEmitter(emitter)
                    }
            )
        }
    }

    private fun completeEmitter(emitter: nl.c) {
        emitter.onComplete()
    }

    @JvmStatic
    fun markInitialized(adNetwork: AdNetwork) {
        if (initializedNetworks.contains(adNetwork)) {
            return
        }

        EasyAdsBaseLogger.info("[NetworksInitTracker] $adNetwork initialized")
        // Added to the set before emitting, so the set already holds the network when waiters
        // complete.
        initializedNetworks.add(adNetwork)
        networkInitSubject.onNext(adNetwork)
    }

    fun isInitialized(adNetwork: AdNetwork): Boolean {
        return initializedNetworks.contains(adNetwork)
    }

    fun awaitInitialized(adNetwork: AdNetwork): nl.b_2 {
        return nl.b_2.k { emitter ->
            subscribeUntilInitialized(adNetwork, emitter)
        }
    }

    private fun isSameNetwork(adNetwork: AdNetwork, network: AdNetwork) =
        network == adNetwork
}
