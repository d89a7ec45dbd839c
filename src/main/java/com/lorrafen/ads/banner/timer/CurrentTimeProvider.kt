/*
 * Lets code read the current time as a Long through a replaceable source.
 */
package com.lorrafen.ads.banner.timer

interface CurrentTimeProvider {

    fun getCurrentTime(): Long
}
