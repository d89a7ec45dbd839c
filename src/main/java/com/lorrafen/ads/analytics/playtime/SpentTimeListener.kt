/*
 * Callbacks for spent time reaching 30- or 60-minute multiples.
 */
package com.lorrafen.ads.analytics.playtime

interface SpentTimeListener {

    fun onSpent30Min()

    fun onSpent60Min()

}
