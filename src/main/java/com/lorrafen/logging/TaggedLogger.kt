/*
 * Routes java.util.logging records to Logcat under a fixed tag. Each instance fetches the Logger
 * for its namespace, lets every level through there, and attaches a LogcatHandler whose own level
 * decides what is printed. That level starts at OFF, so nothing reaches Logcat until setLevel
 * lowers it. The log methods pass plain messages, with or without a throwable, to the Logger,
 * which hands them to the handler's publish.
 */
package com.lorrafen.logging

import android.util.Log
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogManager
import java.util.logging.LogRecord
import java.util.logging.Logger

abstract class TaggedLogger(
    val tag: String,
    loggerNamespace: String
) {

    private val logger = Logger.getLogger(loggerNamespace)
    private val handler = LogcatHandler()

    open fun setLevel(level: Level) {
        handler.level = level
    }

    /**
     * Runs after logger and handler are set above. Parent handlers are cut off so records are
     * printed only by this handler and not also by the root logger's handlers.
     */
    init {
        logger.useParentHandlers = false
        logger.level = Level.ALL
        handler.level = Level.OFF
        LogManager.getLogManager().addLogger(logger)

        attachHandlerIfAbsent(logger, handler)
    }

    /**
     * Handlers are matched by equals, so only this exact handler instance counts as already
     * present.
     */
    private fun attachHandlerIfAbsent(logger: Logger, handler: Handler) {
        val currentHandlers = logger.handlers
        for (anotherHandler in currentHandlers) {
            if (handler == anotherHandler) {
                return
            }
        }
        logger.addHandler(handler)
    }

    private fun logRaw(level: Level, message: String) {
        logger.log(level, message)
    }

    private fun logRawWithThrowable(level: Level, message: String, throwable: Throwable) {
        logger.log(level, message, throwable)
    }

    fun logWarning(message: String) {
        logRaw(Level.WARNING, message)
    }

    fun logWarningWithThrowable(message: String, throwable: Throwable) {
        logRawWithThrowable(Level.WARNING, message, throwable)
    }

    fun logInfo(message: String) {
        logRaw(Level.INFO, message)
    }

    fun logConfig(message: String) {
        logRaw(Level.CONFIG, message)
    }

    fun logFine(message: String) {
        logRaw(Level.FINE, message)
    }

    fun logSevere(message: String) {
        logRaw(Level.SEVERE, message)
    }

    fun logSevereWithThrowable(message: String, throwable: Throwable) {
        logRawWithThrowable(Level.SEVERE, message, throwable)
    }

    // The short names the callers use for the same levels.
    val instance: TaggedLogger get() = this
    fun setLogLevel(level: Level) = setLevel(level)
    fun isLoggable(level: Level) = isLoggable2(level)
    fun info(message: String) = logInfo(message)
    fun i(message: String) = logInfo(message)
    fun log(message: String) = logInfo(message)
    fun debug(message: String) = logConfig(message)
    fun d(message: String) = logConfig(message)
    fun config(message: String) = logConfig(message)
    fun verbose(message: String) = logFine(message)
    fun v(message: String) = logFine(message)
    fun fine(message: String) = logFine(message)
    /**
     * A null throwable selects the plain variant.
     */
    fun warning(message: String, throwable: Throwable? = null) =
        if (throwable == null) logWarning(message) else logWarningWithThrowable(message, throwable)
    fun warn(message: String, throwable: Throwable? = null) = warning(message, throwable)
    fun w(message: String, throwable: Throwable? = null) = warning(message, throwable)
    fun error(message: String, throwable: Throwable? = null) =
        if (throwable == null) logSevere(message) else logSevereWithThrowable(message, throwable)
    fun e(message: String, throwable: Throwable? = null) = error(message, throwable)

    /**
     * Example: a handler at OFF (Integer.MAX_VALUE) rejects everything; after
     * setLevel(Level.INFO), WARNING (900) passes and FINE (500) does not, since 800 > 500.
     */
    fun isLoggable2(level: Level): Boolean {
        return handler.level.intValue() <= level.intValue()
    }

    // Forwards records to Logcat under this logger's tag
    inner class LogcatHandler : Handler() {

        override fun close() {}
        override fun flush() {}

        override fun publish(record: LogRecord) {
            // Handler.isLoggable applies the level given to setLevel.
            if (!isLoggable(record)) {
                return
            }

            // Levels not in the map, such as ALL or custom ones, print as VERBOSE.
            val priority = LogPriorities.priorities[record.level] ?: Log.VERBOSE

            // The stored message text is used as is, followed by the throwable's stack trace when
            // there is one.
            var message: String = record.message + "\n"
            val throwable = record.thrown
            if (throwable != null) {
                message += Log.getStackTraceString(throwable)
            }

            Log.println(priority, tag, message)
        }

    }

}
