/*
 * Exposes LanviTec ads to Unity through static entry points. LanviTecInit merges impression and
 * reward event codes and maps each to a state string on the Unity scheduler. Each string is then
 * sent to Unity as a message, and stream errors are logged. The show methods return false when no
 * Unity activity is found, and otherwise return the SDK's result.
 */
package com.lorrafen.lanvitec.unity

import com.lorrafen.lanvitec.internal.LanviTec
import com.lorrafen.lanvitec.internal.LanviTecApi
import com.lorrafen.lanvitec.log.LanviTecLog
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnityReflection
import com.lorrafen.unity.UnitySchedulers
import io.reactivex.rxkotlin.subscribeBy

@UnityCallable
@Suppress("UNUSED")
object LanviTecPlugin {

    /**
     * The object is initialized on first access, so every entry point shares this one instance.
     */
    private val lanviTec: LanviTecApi = LanviTec.factory.create()

    @UnityCallable
    @JvmStatic
    fun LanviTecInit() {
        // Rewarded campaigns report shown/closed/reward on the reward stream.
        io.reactivex.Observable.merge(lanviTec.impressionEvents(), lanviTec.rewardEvents())
            .observeOn(UnitySchedulers.single())
            .map {
                // Codes outside the three mapped values are still sent, as "UNKNOWN", rather than
                // dropped.
                when (it) {
                    101 -> "shown"
                    102 -> "closed"
                    103 -> "reward"
                    else -> "UNKNOWN"
                }
            }
            .subscribeBy(
                onError = ErrorLogger::logError,
                onNext = StateMessenger::sendState
            )
    }

    @UnityCallable
    @JvmStatic
    fun LanviTecShow(): Boolean =
        UnityReflection.getUnityActivity()
            ?.let { lanviTec.showInterstitial(it) }
            ?: false

    @UnityCallable
    @JvmStatic
    fun LanviTecShowRewarded(): Boolean =
        UnityReflection.getUnityActivity()
            ?.let { lanviTec.showRewarded(it) }
            ?: false

    private object StateMessenger {
        fun sendState(state: String) {
            // Unity receives each state as message "ELanviTecCallbackChanged", with the string
            // under key "state".
            UnityMessage("ELanviTecCallbackChanged")
                .put("state", state)
                .send()
        }
    }

    private object ErrorLogger {
        fun logError(throwable: Throwable) {
            LanviTecLog.logSevereWithThrowable(
                "Error received in stream ELanviTecCallbackChanged", throwable
            )
        }
    }

}
