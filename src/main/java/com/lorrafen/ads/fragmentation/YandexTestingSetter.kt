/*
 * Ties the testing flag to Yandex ads SDK logging.
 */
package com.lorrafen.ads.fragmentation

import com.yandex.mobile.ads.common.MobileAds

internal object YandexTestingSetter : (Boolean) -> Unit {

    override fun invoke(enabled: Boolean) = MobileAds.enableLogging(enabled)
}
