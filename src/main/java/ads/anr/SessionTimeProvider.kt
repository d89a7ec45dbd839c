/*
 * Reports how long ago the last ANR and last crash were recorded.
 */
package ads.anr

internal interface SessionTimeProvider {

    fun getSecondsSinceLastAnr(): Long

    fun getSecondsSinceLastCrash(): Long
}
