/*
 * Bridges config changes to Unity. ConfigInit subscribes to two config streams and forwards each
 * emission as a Unity message: EConfigUpdated as a bare signal, and EConfigReceived carrying the
 * config text. Both streams run and deliver on the Unity single scheduler. An error is logged and
 * ends only the stream that raised it.
 */
package com.lorrafen.config.unity

import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import com.lorrafen.config.ConfigManager
import com.lorrafen.config.ConfigSource
import app.config2.ConfigModule
import io.reactivex.rxkotlin.subscribeBy

/**
 * Entry point for Unity platform.
 */
@UnityCallable
object ConfigPlugin {

    private val config: ConfigSource = ConfigManager.instance()

    @UnityCallable
    @JvmStatic
    @Suppress("FunctionName")
    fun ConfigInit() {
        config
            .getConfigUpdates()
            .subscribeOn(UnitySchedulers.single())
            .observeOn(UnitySchedulers.single())
            .subscribeBy(
                onError = { ConfigModule.error("Error received in stream EConfigUpdated", it) },
                onNext = { UnityMessage("EConfigUpdated").send() })

        config
            .observeConfig(String::class.java, ExternalConfigDeserializerV2())
            .subscribeOn(UnitySchedulers.single())
            .observeOn(UnitySchedulers.single())
            .distinctUntilChanged()
            .subscribeBy(
                onError = { ConfigModule.error("Error received in stream EConfigReceived", it) },
                onNext = { UnityMessage("EConfigReceived").put("config", it).send() }
            )
    }
}
