/*
 * Holds the mapped banner settings; empty() gives a disabled config with no banners and delay -1.
 */
package promo

data class IxneRioConfig(val isEnabled: Boolean,
                             val autoScrollDelay: Int,
                             val banners: List<PromoBanner>,
                             val isValid: Boolean = true) {
    companion object {
        fun empty(): IxneRioConfig = IxneRioConfig(isEnabled = false, autoScrollDelay = -1, banners = listOf())
    }
}
