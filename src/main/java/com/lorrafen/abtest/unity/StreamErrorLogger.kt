/*
 * Logs each error from the A/B test update stream through AbTestLogger as an error.
 */
package com.lorrafen.abtest.unity

import com.lorrafen.abtest.module.AbTestLogger

internal object StreamErrorLogger : ((Throwable) -> Unit) {

    /**
     * Logs error on stream.
     */
    override fun invoke(error: Throwable) {
        AbTestLogger.e("Error received in stream EABTestUpdated", error)
    }
}
