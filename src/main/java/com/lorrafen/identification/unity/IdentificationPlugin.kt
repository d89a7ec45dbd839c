package com.lorrafen.identification.unity

import advertising.AdIdProvider
import com.lorrafen.unity.UnityCallable

/**
 * Android side implementation for the identification Unity module.
 */
@UnityCallable
object IdentificationPlugin {

    /**
     * Created when the object is first accessed, so every method below shares this one source.
     */
    private val identification = AdIdProvider.source()

    /**
     * @return advertising id, blocking until it is available.
     */
    @UnityCallable
    @JvmStatic
    fun GetAdvertisingId(): String = identification.getAdInfoIdAsync().blockingGet()

    /**
     * @return EAID
     */
    @UnityCallable
    @JvmStatic
    fun GetEasyAppId(): String = identification.getEasyAppId()

    /**
     * @return user id (EUID)
     */
    @UnityCallable
    @JvmStatic
    fun GetEuid(): String = identification.userId

    /**
     * @return Firebase installation identifier, blocking until it is available.
     */
    @UnityCallable
    @JvmStatic
    fun GetInstallationId(): String = identification.getFirebaseIdAsync().blockingGet()

    /**
     * Sets a custom user id
     * @param euid a new user id
     */
    @UnityCallable
    @JvmStatic
    fun SetEuid(euid: String) {
        // The value is forwarded unchanged, with no check on this side.
        identification.userId = euid
    }
}
