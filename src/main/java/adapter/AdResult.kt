package adapter

import app.waterfall.WaterfallInfo

/** A mediator load result with the waterfall that led to it, when the mediator reports one. */
interface AdResult {
    val waterfallInfo: WaterfallInfo?
}
