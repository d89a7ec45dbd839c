/*
 * Describes one network tried in a waterfall: its placement, CPM, outcome and delta.
 */
package app.waterfall

data class WaterfallNetworkAttempt(
    val networkName: String,
    val networkPlacement: String,
    val cpm: Double,
    val isSuccess: Boolean,
    val delta: Long
)
