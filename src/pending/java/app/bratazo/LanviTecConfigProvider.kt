/*
 * Provides the LanviTecConfig as an update stream and as a current value.
 */
package app.bratazo

import app.privatra.LanviTecConfig
import nl.r_2

internal interface LanviTecConfigProvider {

    val configObservable: r_2<LanviTecConfig>

    val config: LanviTecConfig
}
