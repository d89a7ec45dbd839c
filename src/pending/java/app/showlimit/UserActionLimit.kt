/*
 * Contract for an adjustable action-count limit with a resettable starting point.
 */
package app.showlimit

interface UserActionLimit {
    fun setLimit(limit: Int)
    fun isLimitReached(): Boolean
    fun reset()
}
