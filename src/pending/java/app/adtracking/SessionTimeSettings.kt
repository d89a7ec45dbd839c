/*
 * Declares stored session timing values and a stream of played seconds.
 */
package app.adtracking

import nl.r_2

interface SessionTimeSettings {

    var lastActiveTime: Long
    var playedSeconds: Long

    val playedSecondsStream: r_2<Long>

}
