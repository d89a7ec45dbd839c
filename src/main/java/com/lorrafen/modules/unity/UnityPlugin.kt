/*
 * Exposes static entry points that Unity calls into. Initialisation sets the logging level and the
 * message handler, status bar calls are posted to the Android main thread, and audio queries read
 * the AudioManager of the current Unity activity. Calls that need the activity fall back to a
 * default when none is found.
 */
package com.lorrafen.modules.unity

import android.content.Context
import android.media.AudioManager
import android.os.Build
import com.lorrafen.extensions.hideStatusBar
import com.lorrafen.extensions.showStatusBar
import com.lorrafen.modules.logging.ModulesModule
import com.lorrafen.unity.JavaMessageHandler
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessageSender
import com.lorrafen.unity.UnityParams
import com.lorrafen.unity.UnityReflection
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.logging.Level

@UnityCallable
@Suppress("FunctionName")
object UnityPlugin {

    @UnityCallable
    @JvmStatic
    fun UnityInit(params: String, handler: JavaMessageHandler) {
        val initParams = UnityParams.parse(params, "couldn't parse init params")
        // The level changes only when the init params contain "logs": true gives Level.ALL, false
        // gives Level.OFF, and a missing key leaves the current level as it is.
        if (initParams.has("logs")) {
            val level = if (initParams.getBoolean("logs")) Level.ALL else Level.OFF
            ModulesModule.setLevel(level)
        }
        UnityMessageSender.setMessageHandler(handler)
    }

    @UnityCallable
    @JvmStatic
    fun ShowStatusBar() {
        // subscribeOn the main thread makes the action run there, since view changes on an
        // activity belong on that thread; when no Unity activity is found nothing happens.
        Completable.fromAction {
            showStatusBarNow()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun showStatusBarNow() {
        UnityReflection.getUnityActivity()?.showStatusBar()
    }

    @UnityCallable
    @JvmStatic
    fun HideStatusBar() {
        Completable.fromAction {
            hideStatusBarNow()
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
    }

    private fun hideStatusBarNow() {
        UnityReflection.getUnityActivity()?.hideStatusBar()
    }

    @UnityCallable
    @JvmStatic
    fun GetModuleVersion(): String {
        return "3.16.1"
    }

    @UnityCallable
    @JvmStatic
    fun getStreamVolume(streamType: Int): Int {
        // Returns -1 when there is no Unity activity or no audio service.
        return UnityReflection.getUnityActivity()
            ?.getSystemService(Context.AUDIO_SERVICE)
            ?.let { it as AudioManager }
            ?.getStreamVolume(streamType)
            ?: -1
    }

    @UnityCallable
    @JvmStatic
    fun isStreamMute(streamType: Int): Boolean {
        var isMute = false
        // isStreamMute exists only from API 23 (M), so older devices always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isMute = UnityReflection.getUnityActivity()
                ?.getSystemService(Context.AUDIO_SERVICE)
                ?.let { it as AudioManager }
                ?.isStreamMute(streamType)
                ?: false
        }
        return isMute
    }
}
