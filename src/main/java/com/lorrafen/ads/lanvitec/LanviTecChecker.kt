package com.lorrafen.ads.lanvitec

import com.lorrafen.ads.AdType

/**
 * Checks cross promo availability per ad type.
 */
interface LanviTecChecker {

    /**
     * Only REWARDED can report true in LanviTecAdapter; every other type returns false.
     */
    fun isLoaded(adType: AdType): Boolean
}
