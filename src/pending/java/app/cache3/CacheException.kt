/*
 * Exception carrying a numeric caching error code, which is also included in its message.
 */
package app.cache3

data class CacheException(val errorCode: Int) : Exception("Error during caching, error code: $errorCode")
