package lanvitec.campaign

import com.lorrafen.lanvitec.model.Campaign

/**
 * Checks if campaign is available for show on specific session.
 */
internal fun Campaign.isShowOnSession(sessionId: Int): Boolean {
    // With start 3 and interval 2, shows fall on sessions 3, 5, 7 and so on.
    return if (interval > 0 && start > 0) {
        if (sessionId < start) {
            return false
        }

        (sessionId - start) % interval == 0
    } else {
        false
    }
}

/**
 * Returns next show session id that is greater than [sessionId], or -1 if the campaign has no schedule.
 */
internal fun Campaign.getNextShowSession(sessionId: Int): Int {
    // With start 3 and interval 2, session 5 gives 3 + 2 * (1 + 1) = 7, and session 1 gives 3. A
    // session id of zero or less gives -1.
    return if (interval > 0 && start > 0 && sessionId > 0) {
        when {
            sessionId < start -> {
                start
            }
            else -> {
                // Whole intervals from the start point up to the first show session after sessionId.
                val distance = interval * ((sessionId - start) / interval + 1)

                // Next show session.
                start + distance
            }
        }
    } else {
        -1
    }
}
