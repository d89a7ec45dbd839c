package com.lorrafen.ixnerio.core.config.dto

/**
 * One promo banner as Gson reads and writes it; every field may be missing.
 */
data class PromoBannerDto(
    val id: String? = null,
    val type: String? = null,
    val tag: String? = null,
    val image: String? = null,
    val buttonText: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val action: String? = null,
    val packageName: String? = null,
    val titleColor: String? = null,
    val subtitleColor: String? = null,
    val buttonColor: String? = null,
    val buttonTextColor: String? = null,
    val buttonAlign: String? = null,
    val marginEnd: Int? = null
)
