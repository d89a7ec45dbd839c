/*
 * Shared tagged logger used for this module's log messages.
 */
package com.lorrafen.promo.module

import com.lorrafen.logging.TaggedLogger

internal object LanviTecModule: TaggedLogger("LanviTecModule", "com.lorrafen.lanvitec")
