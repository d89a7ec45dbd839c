/*
 * Builds a named message for Unity. Chained put calls gather parameters in a map, and send turns
 * them into JSON through UnityParams and hands the name and JSON to UnityMessageSender.
 */
package com.lorrafen.unity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UnityMessage {

    @NonNull
    private final String name;

    @NonNull
    private final Map<String, Object> params;

    public UnityMessage(@NonNull final String name) {
        this.name = name;
        this.params = new HashMap<>();
    }

    /**
     * Null or malformed input yields an empty object instead of an exception.
     */
    protected JSONObject parseJson(@Nullable final String json) {
        try {
            return new JSONObject(json);
        } catch (final Exception e) {
            return new JSONObject();
        }
    }

    public UnityMessage put(final String key, final Object value) {
        // A repeated key overwrites the earlier value.
        params.put(key, value);
        return this;
    }

    public UnityMessage put(final Map<? extends String, ?> unityParams) {
        params.putAll(unityParams);
        return this;
    }

    public void send() {
        final String json = new UnityParams(params).toString();
        UnityMessageSender.sendMessage(name, json);
    }
}
