/*
 * Contract for a placement-level show check whose limits can be replaced at runtime.
 */
package app.showlimit

import limit.config.LimitConfig

interface ShowAttemptGate {
    fun canShow(placement: String): Boolean
    fun setConfig(config: LimitConfig)
}
