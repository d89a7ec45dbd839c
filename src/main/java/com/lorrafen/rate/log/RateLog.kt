package com.lorrafen.rate.log

import com.lorrafen.logging.TaggedLogger

/**
 * Logger tagged "RateModule" for the com.lorrafen.rate package.
 */
object RateLog : TaggedLogger("RateModule", "com.lorrafen.rate")
