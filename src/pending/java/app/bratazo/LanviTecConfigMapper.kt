package app.bratazo

import app.privatra.LanviTecConfigDto
import app.privatra.LanviTecConfig

/**
 * Mapper from `LanviTecConfigDto` to external `LanviTecConfig`
 */
internal interface LanviTecConfigMapper {

    /**
     * The default implementation, LanviTecCampaignMapper, drops invalid campaigns instead of
     * throwing.
     */
    fun map(dto: LanviTecConfigDto): LanviTecConfig
}
