/*
 * Logs a Throwable received through accept: with a tag, only the tag and the message are logged;
 * without one, the throwable is logged too.
 */
package com.lorrafen.ads.rx

import com.lorrafen.logging.TaggedLogger
import io.reactivex.functions.Consumer

internal class ErrorConsumer<T>(
    private val tag: String?,
    private val logger: TaggedLogger
) : Consumer<T> {

    private fun handleError(e: Throwable) {
        tag?.let {
            logger.logSevere("$it: ${e.message}")
        } ?: logger.logSevereWithThrowable("Executing block finished with error: ${e.message}", e)
    }

    override fun accept(t: T) {
        handleError(t as Throwable)
    }
}
