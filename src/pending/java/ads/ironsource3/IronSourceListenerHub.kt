/*
 * Fans out IronSource demand-only interstitial and rewarded-video callbacks to any number of
 * registered listeners, because the SDK holds only one listener of each kind. Two dispatcher
 * objects are handed to the SDK once the IronSource network reports initialization. Each SDK
 * callback then walks the matching listener set and forwards the call with its arguments
 * unchanged. Listeners extending InterstitialInstanceListener or RewardedInstanceListener get only
 * callbacks whose instanceId equals theirs, while any other listener gets every callback. Callers
 * may add and remove listeners at any time, but the dispatchers receive nothing until they are set
 * on the SDK.
 */
package ads.ironsource3

import com.lorrafen.ads.AdNetwork
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener
import java.util.concurrent.CopyOnWriteArraySet
import adnetwork.init.NetworksInitTracker

/**
 * Singleton that routes callbacks from one SDK listener to multiple listeners.
 */
@Suppress("OverridingDeprecatedMember")
internal object IronSourceListenerHub {

    /**
     * CopyOnWriteArraySet lets a listener add or remove itself or others from inside a callback.
     * forEach iterates a snapshot taken when iteration starts, so a change applies from the next
     * callback and never throws ConcurrentModificationException. Adding an equal listener twice
     * keeps one entry, so that listener is called once per callback.
     */
    private var interstitialListeners: MutableSet<ISDemandOnlyInterstitialListener> = CopyOnWriteArraySet()
    private var rewardedListeners: MutableSet<ISDemandOnlyRewardedVideoListener> = CopyOnWriteArraySet()

    /**
     * Every method here follows one rule. It reads the listener's bound instanceId, which is null
     * for a plain listener, and forwards the call when that id matches or when the listener is not
     * instance-bound.
     */
    private val interstitialDispatcher = object : ISDemandOnlyInterstitialListener {
        override fun onInterstitialAdClicked(instanceId: String) {
            getInterstitialListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? InterstitialInstanceListener)?.instanceId
                    // Example: take a listener bound to "A" and a plain listener P. A call to
                    // onInterstitialAdClicked("B") skips the bound one because "A" != "B", and it
                    // calls P. For "A", both are called. The second clause is required because a
                    // plain listener's null never equals the non-null instanceId.
                    if (listenerInstance == instanceId || listener !is InterstitialInstanceListener) {
                        listener.onInterstitialAdClicked(instanceId)
                    }
                }
        }

        override fun onInterstitialAdClosed(instanceId: String) {
            getInterstitialListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? InterstitialInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is InterstitialInstanceListener) {
                        listener.onInterstitialAdClosed(instanceId)
                    }
                }
        }

        // The same IronSourceError object is passed to every matching listener.
        override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
            getInterstitialListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? InterstitialInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is InterstitialInstanceListener) {
                        listener.onInterstitialAdLoadFailed(instanceId, error)
                    }
                }
        }

        override fun onInterstitialAdOpened(instanceId: String) {
            getInterstitialListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? InterstitialInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is InterstitialInstanceListener) {
                        listener.onInterstitialAdOpened(instanceId)
                    }
                }
        }

        override fun onInterstitialAdReady(instanceId: String) {
            getInterstitialListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? InterstitialInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is InterstitialInstanceListener) {
                        listener.onInterstitialAdReady(instanceId)
                    }
                }
        }

        override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
            getInterstitialListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? InterstitialInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is InterstitialInstanceListener) {
                        listener.onInterstitialAdShowFailed(instanceId, error)
                    }
                }
        }
    }

    /**
     * Uses the same matching rule as the interstitial dispatcher, but binds through
     * RewardedInstanceListener and also forwards the load-success and rewarded callbacks.
     */
    private val rewardedDispatcher = object : ISDemandOnlyRewardedVideoListener {
        override fun onRewardedVideoAdClicked(instanceId: String) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdClicked(instanceId)
                    }
                }
        }

        override fun onRewardedVideoAdClosed(instanceId: String) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdClosed(instanceId)
                    }
                }
        }

        override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdLoadFailed(instanceId, error)
                    }
                }
        }

        override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdLoadSuccess(instanceId)
                    }
                }
        }

        override fun onRewardedVideoAdOpened(instanceId: String) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdOpened(instanceId)
                    }
                }
        }

        // A reward goes to the listener bound to that instance and to every plain listener, so a
        // plain listener sees rewards for all instances.
        override fun onRewardedVideoAdRewarded(instanceId: String) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdRewarded(instanceId)
                    }
                }
        }

        override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
            getRewardedListeners()
                .forEach { listener ->
                    val listenerInstance = (listener as? RewardedInstanceListener)?.instanceId
                    if (listenerInstance == instanceId || listener !is RewardedInstanceListener) {
                        listener.onRewardedVideoAdShowFailed(instanceId, error)
                    }
                }
        }
    }

    /**
     * Runs on first access to this object. Until the subscription fires, listeners can already be
     * added, but the SDK has not been given the dispatchers, so no callbacks are routed yet.
     */
    init {
        NetworksInitTracker
            .awaitInitialized(AdNetwork.IRONSOURCE)
            .subscribe {
                registerSdkListeners()
            }
    }

    /**
     * Registers the dispatchers as the SDK callbacks. Called once the IronSource
     * network is initialized.
     */
    private fun registerSdkListeners() {
        // These setters take a single listener each, which is why the dispatchers are passed
        // rather than the registered listeners. If the subscription fires again, the same
        // dispatchers are simply set again.
        IronSource.setISDemandOnlyInterstitialListener(interstitialDispatcher)
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedDispatcher)
    }

    /**
     * Returns the live set itself behind a read-only type, so the caller sees later additions and
     * removals. The dispatchers read it through this getter on every callback.
     */
    @JvmStatic
    fun getInterstitialListeners(): Set<ISDemandOnlyInterstitialListener> = interstitialListeners

    @JvmStatic
    fun getRewardedListeners(): Set<ISDemandOnlyRewardedVideoListener> = rewardedListeners

    /**
     * @see InterstitialInstanceListener
     */
    @JvmStatic
    fun addInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        // Registering does not depend on SDK initialization: the listener is stored now and is
        // called once the dispatchers are set. A subclass of InterstitialInstanceListener limits
        // it to one instance.
        interstitialListeners.add(listener)
    }

    /**
     * @see RewardedInstanceListener
     */
    @JvmStatic
    fun addRewardedListener(listener: ISDemandOnlyRewardedVideoListener) {
        rewardedListeners.add(listener)
    }

    /**
     * Unregister a listener
     */
    fun removeInterstitialListener(listener: ISDemandOnlyInterstitialListener) {
        // Removal matches by equals, so the object given to addInterstitialListener, or an equal
        // one, must be passed. Removing a listener that was never added does nothing.
        interstitialListeners.remove(listener)
    }

    /**
     * Unregister a listener
     */
    fun removeRewardedListener(listener: ISDemandOnlyRewardedVideoListener) {
        // Same contract as removeInterstitialListener. A removal during dispatch still lets the
        // current snapshot call that listener.
        rewardedListeners.remove(listener)
    }
}
