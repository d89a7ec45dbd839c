/*
 * Lists the axis tick sizes, each with its length in milliseconds and whether labels show one
 * decimal.
 */
package ui.timeaxis

enum class TimeStep(val isFractional: Boolean, val stepMs: Long) {

    STEP_1MS(false, 1),
    STEP_01S(true, 100),
    STEP_05S(true, 500),
    STEP_1S(false, 1000),
    STEP_5S(false, 5_000),
    STEP_30S(false, 30_000),
    STEP_1M(false, 60_000),
    STEP_1H(false, 3_600_000)
}
