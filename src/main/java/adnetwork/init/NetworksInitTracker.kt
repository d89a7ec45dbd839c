/*
 * Records which ad networks have finished initializing and lets callers wait for one.
 * markInitialized adds the network to a concurrent set and then publishes it on a PublishSubject.
 * awaitInitialized checks the set when subscribed and otherwise listens to that subject. A
 * PublishSubject does not replay, so the set is checked a second time after subscribing.
 */
package adnetwork.init

import ads.core.EasyAdsBaseLogger
import com.lorrafen.ads.AdNetwork
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object NetworksInitTracker {

    private val initializedNetworks: MutableSet<AdNetwork> =
        Collections.newSetFromMap(ConcurrentHashMap<AdNetwork, Boolean>())
    private val networkInitSubject = PublishSubject.create<AdNetwork>()

    private fun subscribeUntilInitialized(adNetwork: AdNetwork, emitter: CompletableEmitter) {
        if (initializedNetworks.contains(adNetwork)) {
            emitter.onComplete()
        } else {
            // Registering the subscription on the emitter lets a disposal by the caller also end
            // the subject subscription.
            emitter.setDisposable(
                networkInitSubject
                    .filter { isSameNetwork(adNetwork, it) }
                    .firstOrError()
                    .ignoreElement()
                    .subscribe {
                        completeEmitter(emitter)
                    }
            )
            // The network may have been marked between the first check and the subscription.
            if (initializedNetworks.contains(adNetwork)) {
                completeEmitter(emitter)
            }
        }
    }

    private fun completeEmitter(emitter: CompletableEmitter) {
        emitter.onComplete()
    }

    @JvmStatic
    fun markInitialized(adNetwork: AdNetwork) {
        if (initializedNetworks.contains(adNetwork)) {
            return
        }

        EasyAdsBaseLogger.info("[NetworksInitTracker] $adNetwork initialized")
        // add returns false when another thread added the same network first, so the subject emits
        // each network at most once.
        if (!initializedNetworks.add(adNetwork)) {
            return
        }
        networkInitSubject.onNext(adNetwork)
    }

    fun isInitialized(adNetwork: AdNetwork): Boolean {
        return initializedNetworks.contains(adNetwork)
    }

    /**
     * The check runs at each subscription, not when this method is called, so a network marked in
     * between is seen.
     */
    fun awaitInitialized(adNetwork: AdNetwork): Completable {
        return Completable.create { emitter ->
            subscribeUntilInitialized(adNetwork, emitter)
        }
    }

    private fun isSameNetwork(adNetwork: AdNetwork, network: AdNetwork) =
        network == adNetwork
}
