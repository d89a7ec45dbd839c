/*
 * Keeps the EUID in the identification settings preference. Reads return the stored value, while
 * writes ignore empty strings and persist and log only when the value changes.
 */
package com.lorrafen.identification.euid

import com.lorrafen.identification.module.IdentificationModule
import com.lorrafen.identification.settings.IdentificationSettings

class EuidManager(
    private val settings: IdentificationSettings
) : EuidRepository {

    private fun isNotEmpty(euid: String): Boolean {
        return euid.isNotEmpty()
    }

    override fun getEuid(): String {
        return settings.euid.get()
    }

    override fun setEuid(euid: String) {
        if (!isNotEmpty(euid))
            return

        // Comparing and setting under one lock means two concurrent writes of the same value store
        // and log it only once.
        synchronized(this) {
            if (euid != settings.euid.get()) {
                settings.euid.set(euid)
                IdentificationModule.logFine("[EUID] euid updated, value = $euid")
            }
        }
    }

}
