/*
 * Reacts to a MediaPlayer playback error by logging it and reporting a VAST player client error
 * that names the controller's N. It also launches coroutines on the controller that pass the media
 * asset URL to w0, then call Z(true) and M with UNKNOWN.
 */
package app.vast.ui

import android.media.MediaPlayer
import b.b.a.a.u.p
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import com.hyprmx.android.sdk.analytics.AdClosedAction
import com.hyprmx.android.sdk.utility.HyprMXLog
import kotlinx.coroutines.launch

class VideoErrorListener(private val controller: HyprMXVastViewController) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        HyprMXLog.e("There was an error trying to play the video.")
        controller.y0.i()
        controller.launch {
            controller.w0.D(controller.P.mediaAssetURL!!)
            controller.w0.u(controller.P.mediaAssetURL!!)
        }
        controller.x0.sendClientError(
            p.HYPRErrorTypeVastPlayerError,
            "There was an error trying to play the video for ad id: ${controller.N}",
            3
        )
        controller.K0()
        controller.launch {
            controller.Z(true)
            controller.M(AdClosedAction.UNKNOWN)
        }
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true
    }
}
