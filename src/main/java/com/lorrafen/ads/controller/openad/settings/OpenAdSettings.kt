package com.lorrafen.ads.controller.openad.settings

import com.lorrafen.logging.TaggedLogger

/**
 * Shared logger object for open ad code, tagged "EasyOpenAd".
 */
internal object OpenAdSettings : TaggedLogger("EasyOpenAd", "com.lorrafen.ads.openad") {

    // The name the open ad code reads it under.
    val logger: TaggedLogger get() = this
}
