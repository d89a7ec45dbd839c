/*
 * Callback that receives the WaterfallEvent stream of each waterfall it is set on.
 */
package com.lorrafen.waterfall

interface WaterfallListener {
    fun onEvent(event: WaterfallEvent)
}
