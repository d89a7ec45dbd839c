/*
 * Result of one waterfall run, holding its attempts in recorded order.
 */
package com.lorrafen.waterfall

data class WaterfallData(
    val attempts: List<WaterfallAttemptData>
)
