/*
 * Keeps the latest LanviTecConfig built from the config source and serves it to readers.
 * configSubject starts with LanviTecConfig.empty(). At construction, the repository subscribes to
 * the source's LanviTecConfigDto updates, maps each one through the mapper and pushes the result
 * with onNext. A Throwable reaching the B handler goes to logConfigError. configObservable hands
 * out the subject itself, and config reads its current value.
 */
package app.bratazo

import app.privatra.LanviTecConfigDto
import com.lorrafen.lanvitec.config.LanviTecConfigAdapterV1
import config.ConfigSource
import lanvitec.logging.LanviTecLog
import app.privatra.LanviTecConfig
import nl.r_2
import pm.a_2

internal class LanviTecConfigRepository(
    configModule: ConfigSource,
    lanviTecConfigMapper: LanviTecConfigMapper = LanviTecCampaignMapper,
) : LanviTecConfigProvider {

    private val configSubject: a_2<LanviTecConfig> =
        a_2.U0(LanviTecConfig.empty())

    init {
        configModule.getLanviTecConfig(
            LanviTecConfigDto::class.java,
            LanviTecConfigAdapterV1()
        )
            .b0 {
                lanviTecConfigMapper.map(it)
            }
            .B0(om.a_2.a())
            .C {
                configSubject.onNext(it)
            }
            .B {
                logConfigError(it)
            }
            .v0()
    }

    private fun logConfigError(e: Throwable) {
        LanviTecLog.error("Error on processing config update", e)
    }

    override val configObservable: r_2<LanviTecConfig>
        get() = configSubject

    /**
     * requireNotNull throws IllegalArgumentException if V0() returns null.
     */
    override val config: LanviTecConfig
        get() = requireNotNull(configSubject.V0())
}
