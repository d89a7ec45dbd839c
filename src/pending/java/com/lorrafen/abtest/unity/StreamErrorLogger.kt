package com.lorrafen.abtest.unity

import logging.Logger

/**
 * Errors are logged and swallowed, and nothing is rethrown.
 */
internal object StreamErrorLogger : ((Throwable) -> Unit) {

    /**
     * Logs error on stream.
     */
    override fun invoke(error: Throwable) {
        Logger.d("Error received in stream EABTestUpdated", error)
    }
}
