/*
 * Contract for asking whether an ad of some type is loaded.
 */
package app.lanvitec

import com.lorrafen.ads.AdType

interface LanviTecChecker {
    fun isAdTypeLoaded(adType: AdType): Boolean
}
