/*
 * Turns a millisecond span into an axis label by rounding it to a whole number of TimeStep steps
 * and scaling that count. Fractional steps give seconds with one decimal. STEP_5S and STEP_30S
 * give whole seconds, and any other step gives the raw step count.
 */
package ui.timeaxis

import java.util.Locale
import kotlin.math.roundToInt

private fun scaleFractional(timeInMillis: Long, timeStep: TimeStep): Float {
    // Rounds half up, so 1250 ms at STEP_01S gives 12.5, which rounds to 13 steps and scales to
    // 1.3.
    val steps = (timeInMillis.toFloat() / timeStep.stepMs.toFloat()).roundToInt()
    val k = when (timeStep) {
        TimeStep.STEP_01S -> 0.1f
        TimeStep.STEP_05S -> 0.5f
        else -> 1f
    }
    return steps * k
}

private fun scaleWhole(timeInMillis: Long, timeStep: TimeStep): Long {
    val steps = (timeInMillis.toFloat() / timeStep.stepMs.toFloat()).roundToInt()
    val k = when (timeStep) {
        TimeStep.STEP_5S -> 5L
        TimeStep.STEP_30S -> 30L
        else -> 1L
    }
    // steps is an Int, and multiplying by the Long k widens the result, so 3 steps of STEP_30S
    // gives 90L.
    return steps * k
}

fun formatSpan(startTimeMs: Long, endTimeMs: Long, timeStep: TimeStep): String {
    // A negative start, or a start at or after the end, gives 0. For example, start 1200 and end
    // 3700 at STEP_05S gives 2500 ms, which is 5 steps and is shown as "2.5".
    val delta = if (startTimeMs in 0..<endTimeMs) endTimeMs - startTimeMs else 0L
    return formatDuration(delta, timeStep)
}

fun formatDuration(totalTime: Long, timeStep: TimeStep) = if (timeStep.isFractional) {
    val fractional = scaleFractional(totalTime, timeStep)
    String.format(Locale.US, "%.1f", fractional)
} else {
    scaleWhole(totalTime, timeStep).toString()
}
