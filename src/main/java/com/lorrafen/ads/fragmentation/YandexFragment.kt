/*
 * Binds Yandex to its consent and logging hooks; constructing it also turns off YandexMetrica
 * location tracking and statistics sending.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context
import androidx.annotation.Keep
import com.lorrafen.ads.AdNetwork
import com.yandex.metrica.YandexMetrica

@Keep
internal class YandexFragment(context: Context) :
    BaseAdNetworkFragment(AdNetwork.YANDEX, context) {

    override val boolConsentConsumer: (Boolean) -> Unit = YandexConsentConsumer

    override val enableTesting: (Boolean) -> Unit = YandexTestingSetter

    /**
     * These run on every construction, whatever consent answer arrives later.
     */
    init {
        YandexMetrica.setLocationTracking(context, false)
        YandexMetrica.setStatisticsSending(context, false)
    }
}
