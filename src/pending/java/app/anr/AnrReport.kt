/*
 * Holds an ANR's duration and main-thread stack as newline-joined text. It exposes the stack in
 * URL-encoded form and as a readable summary.
 */
package app.anr

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Main thread stack trace captured when an ANR is detected.
 */
class AnrReport(
    private val durationMs: Long,
    stackTrace: Array<StackTraceElement>,
) {

    /**
     * Every frame is followed by a newline, including the last, so toString output also ends with
     * one.
     */
    private val stackTraceText = buildString {
        stackTrace.forEach { traceElement ->
            append(traceElement.toString())
            append('\n')
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun getEncodedStackTrace(): String {
        return URLEncoder.encode(stackTraceText, Charsets.UTF_8.name())
    }

    override fun toString(): String {
        return "Application Not Responding for at least $durationMs ms. \n$stackTraceText"
    }
}
