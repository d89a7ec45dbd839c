/*
 * Converts between the DTO form and IxneRioConfig in both directions. parseConfig reads the
 * enabled flag and delay, and sends the DTO banners through parseBanners, which drops entries
 * missing required fields. configToDto reverses this without validation, writing the flag back as
 * 1 or 0.
 */
package promo

import com.lorrafen.ixnerio.core.config.dto.PromoBannerDto
import com.lorrafen.ixnerio.core.config.dto.IxneRioDto
import logging.PromoSliderLog

class IxneRioMapper {

    /**
     * Throws IllegalArgumentException on null or empty input; the require contract smart-casts str
     * so it returns as non-null.
     */
    private fun requireNotEmpty(str: String?): String {
        require(!str.isNullOrEmpty())
        return str
    }

    /**
     * Yields null instead of throwing: runCatching catches any require failure, logs a warning and
     * returns null, while optional strings default to empty, buttonAlign to start and marginEnd to
     * 0.
     */
    private fun parseBanner(bannerDto: PromoBannerDto) = runCatching {
        with(bannerDto) {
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
    }.onFailure {
        PromoSliderLog.warning("Skipping banner ($bannerDto), config is not valid")
    }.getOrNull()

    private fun bannerToDto(banner: PromoBanner): PromoBannerDto = with(banner) {
        PromoBannerDto(id = id,
                type = type,
                tag = tag,
                action = action,
                packageName = packageName,
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                buttonColor = buttonColor,
                buttonTextColor = buttonTextColor,
                buttonAlign = buttonAlign,
                marginEnd = marginEnd,
                image = image,
                buttonText = buttonText,
                title = title,
                subtitle = subtitle)
    }


    /**
     * Keeps the first valid banner per id in original order, so ids a, b, a give a, b; a null list
     * stays null.
     */
    private fun parseBanners(banners: List<PromoBannerDto>?): List<PromoBanner>? = banners
            ?.asSequence()
            ?.map(::parseBanner)
            ?.filterNotNull()
            ?.distinctBy { it.id }
            ?.toList()

    private fun bannersToDto(banners: List<PromoBanner>): List<PromoBannerDto> = banners
            .map(::bannerToDto)


    /**
     * Only an isEnabled of exactly 1 enables the config, a missing delay becomes 7, and null
     * banners become an empty list.
     */
    fun parseConfig(configDto: IxneRioDto): IxneRioConfig {
        return with(configDto) {
            IxneRioConfig(
                    isEnabled = isEnabled == 1,
                    autoScrollDelay = autoScrollDelay ?: 7,
                    banners = parseBanners(banners).orEmpty())
        }
    }

    fun configToDto(config: IxneRioConfig): IxneRioDto {
        return with(config) {
            IxneRioDto(
                    isEnabled = if (isEnabled) 1 else 0,
                    autoScrollDelay = autoScrollDelay,
                    banners = bannersToDto(banners)
            )
        }
    }
}
