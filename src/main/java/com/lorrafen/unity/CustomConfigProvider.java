/*
 * Reads one parameter from the config that ConfigManager observes for ConfigKey, using a JsonTo
 * deserializer that extracts extended_params[param]. Each getter blocks the calling thread until
 * the first value arrives, waiting at most one second. A timeout or other error is logged and
 * replaced by an empty string, array or object. Only ConfigGetJson is exposed to Unity, and it
 * returns the value as JSON text.
 */
package com.lorrafen.unity;

import configdata.ConfigKey;

import androidx.annotation.Keep;

import app.config2.ConfigModule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import com.lorrafen.config.ConfigManager;

@Keep
public class CustomConfigProvider {

    @UnityCallable
    public static String ConfigGetJson(String param) {
        return GetString(param);
    }

    private static String GetString(final String param) {
        return ConfigManager.Companion.getInstance()
                .observeConfig(ConfigKey.class, new JsonToString(param) {})
                .timeout(1L, TimeUnit.SECONDS)
                .doOnError(throwable -> {
                    ConfigModule.INSTANCE.warning("Error on config update for param: " + param, throwable);
                })
                .onErrorReturnItem("")
                .blockingFirst();
    }

    private static JsonArray GetJsonArray(final String param) {
        return ConfigManager.Companion.getInstance()
                .observeConfig(ConfigKey.class, new JsonToJsonArray(param) {})
                .timeout(1L, TimeUnit.SECONDS)
                .doOnError(throwable -> {
                    ConfigModule.INSTANCE.warning("Error on config update for param: " + param, throwable);
                })
                .onErrorReturnItem(new JsonArray())
                .blockingFirst();
    }

    private static JsonObject GetJsonObject(final String param) {
        return ConfigManager.Companion.getInstance()
                .observeConfig(ConfigKey.class, new JsonToJsonObject(param) {})
                .timeout(1L, TimeUnit.SECONDS)
                .doOnError(throwable -> {
                    ConfigModule.INSTANCE.warning("Error on config update for param: " + param, throwable);
                })
                .onErrorReturnItem(new JsonObject())
                .blockingFirst();
    }
}
