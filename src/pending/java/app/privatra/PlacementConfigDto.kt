/*
 * Settings for one placement: an Int enabled value and a list typed by the base PromoCampaign
 * class.
 */
package app.privatra

internal data class PlacementConfigDto(
    @ki.c("enabled")
    val enabled: Int? = null,

    @ki.c("campaigns")
    var campaigns: List<PromoCampaign>? = null
)
