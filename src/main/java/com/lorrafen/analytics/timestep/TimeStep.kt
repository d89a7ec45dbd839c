/*
 * Steps for displaying durations: millis is the step length, and isRounded selects one-decimal
 * output in formatDuration for the two sub-second steps.
 */
package com.lorrafen.analytics.timestep

enum class TimeStep(val isRounded: Boolean, val millis: Long) {
    STEP_1MS(isRounded = false, millis = 1L),
    STEP_01S(isRounded = true, millis = 100L),
    STEP_05S(isRounded = true, millis = 500L),
    STEP_1S(isRounded = false, millis = 1000L),
    STEP_5S(isRounded = false, millis = 5000L),
    STEP_30S(isRounded = false, millis = 30000L),
    STEP_1M(isRounded = false, millis = 60000L),
    STEP_1H(isRounded = false, millis = 3600000L),
}
