/*
 * Counts user actions since the last reset against a settable limit. reset stores the controller's
 * current action count, and isLimitReached compares later counts with that snapshot. A limit of
 * zero or less disables the check.
 */
package app.showlimit

import app.interstitial.InterstitialModule
import level.progress.UserActionController
import session.SessionTracker

internal class UserActionLimitImpl(
    private var limit: Int,
    private val userActionController: UserActionController,
    sessionTracker: SessionTracker
) : UserActionLimit {
    /**
     * Snapshot taken by reset; null means no snapshot yet, or one cleared by a later session.
     */
    private var usedActionCount: Int? = null
    private val userActionCount: Int
        get() = userActionController.actionCount

    init {
        // Forget the used action count whenever a later session becomes active
        sessionTracker
            .observeActive()
            .s0(1)
            .G { it }
            .w0 { usedActionCount = null }
    }

    override fun setLimit(limit: Int) {
        this.limit = limit
    }

    override fun isLimitReached(): Boolean {
        if (!isLimitEnabled()) {
            return false
        }

        val usedActionCount = usedActionCount
        // Example: limit 3, reset at 10 actions, now 12: the difference of 2 is below 3, so this
        // returns true and logs. At 13 it returns false. Without a snapshot it returns false.
        return usedActionCount != null &&
                (userActionCount - usedActionCount).also { actionDiff ->
                    if (actionDiff < limit) {
                        InterstitialModule.log("Show attempt failed: user action not passed, userActionCount=$userActionCount, usedActionCount=$usedActionCount, limit=$limit")
                    }
                } < limit
    }

    fun isLimitEnabled(): Boolean {
        return limit > 0
    }

    override fun reset() {
        usedActionCount = userActionCount
    }
}
