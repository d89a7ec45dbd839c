/*
 * Exposes the rate module to Unity as static entry points. The two RateDialogShow overloads ask
 * the module to show the rate dialog now or after a delay and return its Boolean result. RateInit
 * subscribes to the module's integer event stream, maps each code to a state name and sends it to
 * Unity as an ERDialogStateChanged message on the Unity single scheduler.
 */
package com.lorrafen.rate.unity

import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnityParams
import com.lorrafen.unity.UnitySchedulers
import com.lorrafen.rate.RateModule
import com.lorrafen.rate.log.RateLog
import io.reactivex.rxkotlin.subscribeBy

@UnityCallable
internal object RateDialogPlugin {

    private val rateManager = RateModule.getInstance()

    @UnityCallable
    @JvmStatic
    fun RateDialogShow(): Boolean {
        return rateManager.tryShowRate()
    }

    @UnityCallable
    @JvmStatic
    fun RateInit() {
        rateManager.getEvents()
            .observeOn(UnitySchedulers.single())
            .map { it.toStateName() }
            .subscribeBy(
                onError = { error ->
                    RateLog.error("Error received in stream ERDialogStateChanged", error)
                },
                onNext = { state ->
                    UnityMessage("ERDialogStateChanged")
                        .put("state", state)
                        .send()
                }
            )
    }

    /**
     * @param params json in format {"show_delay_ms":900}
     */
    @UnityCallable
    @JvmStatic
    fun RateDialogShow(params: String): Boolean {
        val p = UnityParams.parse(params, "couldn't parse rate params")
        // A missing key means no delay, so {} gives 0 ms, while {"show_delay_ms":900} gives 900L.
        val delay = if (p.has("show_delay_ms")) p.getInt("show_delay_ms").toLong() else 0L

        return rateManager.tryShowRateDelayed(delay)
    }

    /**
     * Codes 1 to 4 match what the rate dialog callback emits; any other code maps to UNKNOWN
     * rather than failing.
     */
    private fun Int.toStateName(): String =
        when (this) {
            1 -> "shown"
            2 -> "closed"
            3 -> "rated"
            4 -> "canceled"
            else -> "UNKNOWN"
        }

}
