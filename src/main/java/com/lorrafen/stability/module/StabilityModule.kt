/*
 * Tagged logger that the stability code uses for its messages.
 */
package com.lorrafen.stability.module

import com.lorrafen.logging.TaggedLogger

object StabilityModule : TaggedLogger("StabilityModule", "com.lorrafen.stability")
