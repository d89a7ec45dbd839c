/*
 * Shared tagged logger for mediation code, writing under the EasyMediator tag and the
 * com.lorrafen.ads.mediator namespace.
 */
package com.lorrafen.ads.mediation.log

import com.lorrafen.logging.TaggedLogger

internal object MediatorLog : TaggedLogger(
    tag = "EasyMediator",
    loggerNamespace = "com.lorrafen.ads.mediator"
)
