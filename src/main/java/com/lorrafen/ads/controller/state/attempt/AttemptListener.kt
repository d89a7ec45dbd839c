/*
 * Callback contract that receives the collected data of one ad attempt.
 */
package com.lorrafen.ads.controller.state.attempt

import com.lorrafen.ads.mediation.stubs.AttemptData

interface AttemptListener {
    fun reportAttempt(data: AttemptData)
}
