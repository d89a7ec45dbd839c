package level.progress

import tc.Preference

/**
 * Holds the persisted level attempt value.
 */
interface ProgressSettings {

    /**
     * Stored level attempt.
     */
    val levelAttempt: Preference<Int>
}
