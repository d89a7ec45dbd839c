package com.lorrafen.lanvitec.config

import com.lorrafen.lanvitec.config.dto.LanviTecConfigDto
import com.lorrafen.lanvitec.model.LanviTecConfig

/**
 * Config mapper. Maps remote config to [LanviTecConfig].
 */
internal interface ConfigMapper {

    /**
     * Converts remote config DTO object with all campaigns to full [LanviTecConfig].
     *
     * @param dto Remote config DTO.
     */
    fun mapConfig(dto: LanviTecConfigDto): LanviTecConfig

    /**
     * This empty companion lets callers attach extension members to ConfigMapper.
     */
    companion object
}
