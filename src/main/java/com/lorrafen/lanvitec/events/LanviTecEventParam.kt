/*
 * Parameter keys attached to the events built by the analytics logger.
 */
package com.lorrafen.lanvitec.events

internal enum class LanviTecEventParam {
    id,
    rewarded,
    app,
    count,
    statusCode,
    errorCode,
    errorCount
}
