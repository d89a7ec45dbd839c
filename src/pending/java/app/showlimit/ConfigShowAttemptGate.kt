/*
 * Returns a per-placement boolean by comparing the client's level attempt count with a configured
 * attempt threshold and a list of first placements. setConfig can replace the config at any time,
 * and each canShow call reads whichever config is current. A threshold of zero or less switches
 * the gate off, so canShow returns false.
 */
package app.showlimit

import app.interstitial.InterstitialModule
import level.progress.LevelAttemptController
import limit.config.LimitConfig

internal class ConfigShowAttemptGate(
    private var config: LimitConfig,
    private val levelAttemptController: LevelAttemptController
) : ShowAttemptGate {

    override fun canShow(placement: String): Boolean {
        if (!isLevelAttemptLimited()) {
            return false
        }

        val clientLevelAttempt = levelAttemptController.levelAttempt
        val configLevelAttempt = config.levelAttempt
        val firstPlacements = config.firstPlacements
        // Example with configLevelAttempt 3: attempts 0 to 2 give true; attempt 3 gives true
        // unless the placement is in a non-empty firstPlacements; attempts above 3 give false.
        return when {
            clientLevelAttempt < configLevelAttempt -> {
                InterstitialModule.log("Show attempt failed: first show not passed, limit not reached, clientLevelAttempt=$clientLevelAttempt, configLevelAttempt=$configLevelAttempt")
                true
            }
            clientLevelAttempt == configLevelAttempt && firstPlacements.isEmpty() -> {
                InterstitialModule.log("Show attempt failed: first show not passed, limit reached, but firstPlacements is empty, placement=$placement")
                true
            }
            clientLevelAttempt == configLevelAttempt && !firstPlacements.contains(placement) -> {
                InterstitialModule.log("Show attempt failed: first show not passed, limit reached, but placement is not first, placement=$placement, firstPlacements=$firstPlacements")
                true
            }
            else -> {
                false
            }
        }
    }

    override fun setConfig(config: LimitConfig) {
        this.config = config
    }

    fun isLevelAttemptLimited(): Boolean {
        return config.levelAttempt > 0
    }
}
