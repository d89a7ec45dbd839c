/*
 * Domain form of one validated banner; image, buttonText, title and subtitle are mutable while the
 * other fields are fixed. createEmpty gives a placeholder with every string empty and marginEnd 0,
 * which the mapper would reject when reading a DTO.
 */
package com.lorrafen.ixnerio.core.config

data class PromoBanner(
    val id: String,
    val type: String,
    val tag: String,
    val action: String,
    val packageName: String,
    val titleColor: String,
    val subtitleColor: String,
    val buttonColor: String,
    val buttonTextColor: String,
    val buttonAlign: String,
    val marginEnd: Int,
    var image: String,
    var buttonText: String,
    var title: String,
    var subtitle: String,
) {

    companion object {
        fun createEmpty() = PromoBanner(
            id = "",
            type = "",
            tag = "",
            action = "",
            packageName = "",
            titleColor = "",
            subtitleColor = "",
            buttonColor = "",
            buttonTextColor = "",
            buttonAlign = "",
            marginEnd = 0,
            image = "",
            buttonText = "",
            title = "",
            subtitle = ""
        )
    }


}
