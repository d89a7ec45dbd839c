package mediator.log

import app.log.Logger2

/**
 * Logger of the mediator module.
 */
internal object MediatorLog : Logger2(
    tag = "EasyMediator",
    loggerNamespace = "com.lorrafen.ads.mediator"
)
