package com.lorrafen.consent.log

import com.lorrafen.logging.TaggedLogger

/**
 * Logger of the consent module; ModulesModule sets its level with the others.
 */
object ConsentLog : TaggedLogger("ConsentModule", "com.lorrafen.consent") {

    val logger: ConsentLog get() = this
}
