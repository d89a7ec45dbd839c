package com.lorrafen.unity;

import configdata.ConfigKey;

import androidx.annotation.Keep;

import app.config2.ConfigModule;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.concurrent.TimeUnit;

import config.ConfigRepository;

@Keep
public class CustomConfigProvider {

    @UnityCallable
    public static String ConfigGetJson(String param) {
        return GetString(param);
    }

    private static String GetString(final String param) {
        return ConfigRepository.getInstance()
                .getConfig(ConfigKey.class, new JsonToString(param) {})
                .H0(1L, TimeUnit.SECONDS)
                .B(throwable -> {
                    ConfigModule.INSTANCE.debug("Error on config update for param: " + param, throwable);
                })
                .l0("")
                .e();
    }

    private static JsonArray GetJsonArray(final String param) {
        return ConfigRepository.getInstance()
                .getConfig(ConfigKey.class, new JsonToJsonArray(param) {})
                .H0(1L, TimeUnit.SECONDS)
                .B(throwable -> {
                    ConfigModule.INSTANCE.debug("Error on config update for param: " + param, throwable);
                })
                .l0(new JsonArray())
                .e();
    }

    private static JsonObject GetJsonObject(final String param) {
        return ConfigRepository.getInstance()
                .getConfig(ConfigKey.class, new JsonToJsonObject(param) {})
                .H0(1L, TimeUnit.SECONDS)
                .B(throwable -> {
                    ConfigModule.INSTANCE.debug("Error on config update for param: " + param, throwable);
                })
                .l0(new JsonObject())
                .e();
    }
}
