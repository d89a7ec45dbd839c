/*
 * When a config is applied, logs an indented multi-line block showing whether native ads and the
 * native mediator are enabled, each flag rendered by statusText.
 */
package com.lorrafen.ads.core.loadcycle.config

import com.lorrafen.ads.config.AdsConfig
import com.lorrafen.ads.config.ConfigDescriber
import com.lorrafen.ads.nativeinfo.EasyNativeLog

class NativeConfigLogger : ConfigDescriber() {

    override fun apply(config: AdsConfig) {
        EasyNativeLog.logInfo(
            " \n    Native(${config.nativeAdConfig.isEnabled.statusText()})\n        Mediator(${config.mediatorConfig.nativeMediatorConfig.isEnabled.statusText()})\n        "
        )
    }
}
