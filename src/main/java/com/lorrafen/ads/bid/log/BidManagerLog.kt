/*
 * Shared logger for bid code, with a fixed TaggedLogger tag.
 */
package com.lorrafen.ads.bid.log

import com.lorrafen.logging.TaggedLogger

internal object BidManagerLog : TaggedLogger("EasyBidManager", "com.lorrafen.ads.bid")
