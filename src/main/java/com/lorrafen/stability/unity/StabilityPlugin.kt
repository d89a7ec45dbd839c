/*
 * Exposes to Unity a static call that returns the available disk space in bytes, read from the
 * shared stability service.
 */
package com.lorrafen.stability.unity

import com.lorrafen.unity.UnityCallable
import com.lorrafen.stability.core.StabilityService

@UnityCallable
internal object StabilityPlugin {

    private val stabilityManager = StabilityService.getInstance()

    @JvmStatic
    @UnityCallable
    fun GetAvailableDiskMemoryBytes(): Long =
        stabilityManager.diskInfo.availableBytes

}
