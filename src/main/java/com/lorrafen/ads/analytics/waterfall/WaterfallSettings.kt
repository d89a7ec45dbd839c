package com.lorrafen.ads.analytics.waterfall

/**
 * Schedule state; the tracker writes session and group together.
 */
internal interface WaterfallSettings {
    /** Session to send waterfall on. `0` for not scheduling. */
    var session: Int

    /** Group that should be sent. Empty for no group scheduled. */
    var group: String
}
