/*
 * Exposes the stored EUID as a reactive preference that callers can get and set.
 */
package com.lorrafen.identification.settings

import com.f2prateek.rx.preferences2.Preference

interface IdentificationSettings {

    val euid: Preference<String>

}
