package com.lorrafen.stability.unity

import com.lorrafen.unity.UnityCallable
import stabilitymanager.StabilityComponents

@UnityCallable
internal object StabilityPlugin {

    /**
     * Resolved once, when the object is first used from Unity.
     */
    private val stabilityManager = StabilityComponents.get()

    @JvmStatic
    @UnityCallable
    fun GetAvailableDiskMemoryBytes(): Long =
        stabilityManager.diskMemory().availableBytes()

}
