/*
 * Holds two fixed arrays of retry intervals that AdIdProvider's retry policies receive.
 */
package advertising

internal object RetryIntervals {

    private val defaultIntervals = intArrayOf(5, 15, 30, 300)
    private val shortIntervals = intArrayOf(2)

    fun getDefaultIntervals(): IntArray {
        return shortIntervals
    }

    fun getShortIntervals(): IntArray {
        return defaultIntervals
    }
}
