/*
 * Keeps the euid in IdentificationSettings. Reads and observation go straight to the setting, and writes
 * skip empty or unchanged values.
 */
package euid

import com.lorrafen.identification.settings.IdentificationSettings
import identification.IdentificationModule
import io.reactivex.Observable

internal class EuidRepositoryImpl(
    private val settings: IdentificationSettings
) : EuidRepository {

    private fun String.isNonEmpty(): Boolean = length > 0

    override fun getEuid(): String = settings.euid.get()

    /**
     * Empty input returns before the lock is taken. The lock makes the read, compare and write one
     * step for this instance, and an equal value is neither rewritten nor logged.
     */
    override fun setEuid(value: String) {
        if (!value.isNonEmpty()) {
            return
        }

        synchronized(this) {
            val currentEuid = settings.euid.get()
            if (value != currentEuid) {
                settings.euid.set(value)
                IdentificationModule.info("[EUID] euid updated, value = $value")
            }
        }
    }

    override fun observeEuid(): Observable<String> {
        return settings.euid.asObservable()
    }
}
