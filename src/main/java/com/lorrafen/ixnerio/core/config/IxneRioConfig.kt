/*
 * Plain settings holder; createDefault gives a disabled config with no banners, autoScrollDelay -1
 * and isValid left at true.
 */
package com.lorrafen.ixnerio.core.config

data class IxneRioConfig(
    val isEnabled: Boolean,
    val autoScrollDelay: Int,
    val banners: List<PromoBanner>,
    val isValid: Boolean = true
) {

    companion object {
        fun createDefault(): IxneRioConfig {
            return IxneRioConfig(
                isEnabled = false,
                autoScrollDelay = -1,
                banners = emptyList()
            )
        }
    }


}
