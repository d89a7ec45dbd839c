/*
 * Formats durations at a chosen TimeStep: the time left is clamped against a total, then rounded
 * to whole steps.
 */
package com.lorrafen.analytics.timestep

import java.util.Locale
import kotlin.math.roundToLong

fun formatRemaining(millis: Long, totalMillis: Long, timeStep: TimeStep): String {
    // A negative value, or one at or past totalMillis, gives 0; 3000 of 10000 gives 7000.
    val remaining = when {
        (0L <= millis) && (millis < totalMillis) -> totalMillis - millis
        else -> 0L
    }
    return formatDuration(remaining, timeStep)
}

fun formatDuration(millis: Long, timeStep: TimeStep): String {
    return if (timeStep.isRounded) {
        "%.1f".format(Locale.US, roundToStepFloat(millis, timeStep))
    } else {
        roundToStepLong(millis, timeStep).toString()
    }
}

private fun roundToStepFloat(millis: Long, timeStep: TimeStep): Float {
    val factor = millis.toFloat() / timeStep.millis
    val roundStep = when (timeStep) {
        TimeStep.STEP_01S -> 0.1f
        TimeStep.STEP_05S -> 0.5f
        else -> 1f
    }
    // Result is in seconds: 7000 ms at STEP_05S is 14 steps times 0.5, printed as "7.0".
    return factor.roundToLong() * roundStep
}

private fun roundToStepLong(millis: Long, timeStep: TimeStep): Long {
    val factor = millis.toFloat() / timeStep.millis
    val roundStep: Long = when (timeStep) {
        TimeStep.STEP_5S -> 5L
        TimeStep.STEP_30S -> 30L
        else -> 1L
    }
    // Units follow the step: 7000 ms at STEP_5S rounds 1.4 to 1 step and prints "5".
    return roundStep * factor.roundToLong()
}

/**
 * The ads trackers call formatRemaining under this name.
 */
object TimeStepUtils {
    /**
     * The package-qualified call is needed because an unqualified call would resolve to this
     * member and recurse.
     */
    fun formatRemaining(millis: Long, totalMillis: Long, timeStep: TimeStep): String =
        com.lorrafen.analytics.timestep.formatRemaining(millis, totalMillis, timeStep)
}
