/*
 * Provides the tagged logger that identification code such as EuidManager logs through.
 */
package com.lorrafen.identification.module

import com.lorrafen.logging.TaggedLogger

object IdentificationModule : TaggedLogger("IdentificationModule", "com.lorrafen.identification")
