package com.lorrafen.ads

object TestModeNetworks {

    private val enabledNetworks: MutableSet<AdNetwork> = mutableSetOf()

    /**
     * Membership is per entry, so including ADMOB does not include ADMOB_DALVAVEL.
     */
    fun isIncluded(adNetwork: AdNetwork): Boolean = enabledNetworks.contains(adNetwork)
}
