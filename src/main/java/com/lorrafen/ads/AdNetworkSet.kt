package com.lorrafen.ads

object AdNetworkSet {

    private val enabledNetworks: MutableSet<AdNetwork> = mutableSetOf()

    /**
     * Membership is per entry, so including ADMOB does not include ADMOB_DALVAVEL.
     */
    fun isIncluded(adNetwork: AdNetwork): Boolean = enabledNetworks.contains(adNetwork)
}
