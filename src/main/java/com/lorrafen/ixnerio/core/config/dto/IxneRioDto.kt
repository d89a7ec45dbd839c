package com.lorrafen.ixnerio.core.config.dto

/**
 * The promo slider config as Gson reads and writes it; every field may be missing.
 */
data class IxneRioDto(
    val isEnabled: Int? = null,
    val autoScrollDelay: Int? = null,
    val banners: List<PromoBannerDto>? = null
)
