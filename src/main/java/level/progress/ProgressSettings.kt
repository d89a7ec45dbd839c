/*
 * Exposes the persisted level-attempt preference that attempt controllers read and write.
 */
package level.progress

import com.f2prateek.rx.preferences2.Preference

interface ProgressSettings {

    /**
     * Stored level attempt.
     */
    val levelAttempt: Preference<Int>
}
