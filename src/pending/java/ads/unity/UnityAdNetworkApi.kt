/*
 * Exposes the Unity network as an AdNetworkController over UnityConfig.
 */
package ads.unity

import adnetwork.init.AdNetworkController
import ads.unity.config.UnityConfig

interface UnityAdNetworkApi : AdNetworkController<UnityConfig>
