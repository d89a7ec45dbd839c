/*
 * Converts between the wire DTO and the domain config. Reading a DTO fills defaults and drops any
 * banner missing a required field, logging a warning for each; writing copies every field back as
 * is, so a round trip can differ from the DTO where defaults filled gaps.
 */
package com.lorrafen.ixnerio.core.config

import com.lorrafen.ixnerio.IxneRioLogger
import com.lorrafen.ixnerio.core.config.dto.PromoBannerDto
import com.lorrafen.ixnerio.core.config.dto.IxneRioDto

class IxneRioConfigMapper {

    fun fromDto(configDto: IxneRioDto): IxneRioConfig {
        // isEnabled is true only for exactly 1, so null, 0 or 2 all read as disabled; a null delay
        // becomes 7.
        return IxneRioConfig(
            isEnabled = configDto.isEnabled == 1,
            autoScrollDelay = configDto.autoScrollDelay ?: 7,
            banners = parseBanners(configDto.banners).orEmpty()
        )
    }

    fun toDto(config: IxneRioConfig): IxneRioDto {
        return IxneRioDto(
            isEnabled = if (config.isEnabled) 1 else 0,
            autoScrollDelay = config.autoScrollDelay,
            banners = toDtoList(config.banners)
        )
    }

    private fun toBannerOrNull(dto: PromoBannerDto): PromoBanner? {
        // requireNotEmpty throws for a null or empty id, type, tag, action, image or buttonText,
        // and runCatching turns any such failure into null, so one bad banner does not fail the
        // whole config.
        return runCatching {
            with(dto) {
                PromoBanner(
                    id = requireNotEmpty(id),
                    type = requireNotEmpty(type),
                    tag = requireNotEmpty(tag),
                    action = requireNotEmpty(action),
                    packageName = packageName.orEmpty(),
                    titleColor = titleColor.orEmpty(),
                    subtitleColor = subtitleColor.orEmpty(),
                    buttonColor = buttonColor.orEmpty(),
                    buttonTextColor = buttonTextColor.orEmpty(),
                    buttonAlign = buttonAlign ?: "start",
                    marginEnd = marginEnd ?: 0,
                    image = requireNotEmpty(image),
                    buttonText = requireNotEmpty(buttonText),
                    title = title.orEmpty(),
                    subtitle = subtitle.orEmpty()
                )
            }
        }.getOrElse {
            IxneRioLogger.instance.warning("Skipping banner ($dto), config is not valid")
            null
        }
    }

    private fun toDto(banner: PromoBanner): PromoBannerDto {
        return with(banner) {
            PromoBannerDto(
                id = id,
                type = type,
                tag = tag,
                image = image,
                buttonText = buttonText,
                title = title,
                subtitle = subtitle,
                action = action,
                packageName = packageName,
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                buttonColor = buttonColor,
                buttonTextColor = buttonTextColor,
                buttonAlign = buttonAlign,
                marginEnd = marginEnd
            )
        }
    }

    private fun parseBanners(list: List<PromoBannerDto>?): List<PromoBanner>? {
        // A null list stays null here and fromDto makes it empty. Invalid banners are removed
        // before distinctBy keeps the first per id, so ids x (invalid), x (valid), x (valid) leave
        // only the second entry.
        return list?.asSequence()
            ?.mapNotNull(::toBannerOrNull)
            ?.distinctBy { banner -> banner.id }
            ?.toList()
    }

    private fun toDtoList(list: List<PromoBanner>): List<PromoBannerDto> {
        return list.map(::toDto)
    }

    private fun requireNotEmpty(s: String?): String {
        require(!s.isNullOrEmpty())
        return s!!
    }


}
