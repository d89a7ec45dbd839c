package ads.ironsource3

import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener

/**
 * Base class for an [ISDemandOnlyInterstitialListener] bound to a single `instanceId`,
 * so that only callbacks of that instance are delivered to it.
 */
internal abstract class InterstitialInstanceListener(
    /**
     * Instance ID that this listener is attached to.
     */
    val instanceId: String
) : ISDemandOnlyInterstitialListener {
    /**
     * Every callback is a no-op by default, so a subclass overrides only the ones it handles.
     * Through the hub, the instanceId argument always equals this listener's own instanceId.
     */
    override fun onInterstitialAdClicked(instanceId: String) {
        // Empty
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        // Empty
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
        // Empty
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        // Empty
    }

    override fun onInterstitialAdReady(instanceId: String) {
        // Empty
    }

    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
        // Empty
    }
}
