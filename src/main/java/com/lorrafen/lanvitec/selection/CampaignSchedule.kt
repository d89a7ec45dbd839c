package com.lorrafen.lanvitec.selection

import com.lorrafen.lanvitec.model.Campaign

/**
 * Check if this campaign is scheduled to [session].
 */
internal fun Campaign.isScheduled(session: Int): Boolean {
    return when {
        // A non-positive interval or start disables scheduling, which also keeps the modulo below
        // from dividing by zero.
        interval <= 0 || start <= 0 -> false
        session < start -> false
        else -> (session - start) % interval == 0
    }
}

/**
 * Returns a session number where this campaign is expected to be [Campaign.isScheduled] with numbers greater than [session]
 * or -1 in any other case.
 */
internal fun Campaign.nextScheduledSession(session: Int): Int {
    return when {
        interval <= 0 || start <= 0 || session <= 0 -> -1
        // Example: start 3, interval 2, session 4 gives 3 + (1 + 0) * 2 = 5. Session 5 gives 3 +
        // (1 + 1) * 2 = 7, always strictly later.
        session < start -> start
        else -> {
            // at least one [interval] past [session]
            start + (1 + (session - start).div(interval)) * interval
        }
    }
}
