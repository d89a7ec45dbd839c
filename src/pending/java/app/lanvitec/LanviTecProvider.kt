/*
 * Adds per-impression loader access on top of the load check.
 */
package app.lanvitec

import ads.events.ImpressionInfo
import promo.LanviTecLoader

interface LanviTecProvider : LanviTecChecker {
    fun getLoader(impressionId: ImpressionInfo): LanviTecLoader
}
