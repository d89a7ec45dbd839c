package com.lorrafen.unity;

import android.os.Bundle;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The JSON parameters that the game passes to a plug-in method, and that a message carries back.
 */
public class UnityParams {

    @NonNull
    private final JSONObject json;

    public UnityParams(@NonNull final Map<String, Object> params) {
        this(new JSONObject(params));
    }

    private UnityParams(@NonNull final JSONObject json) {
        this.json = json;
    }

    /**
     * Text that is not a JSON object is logged with errorMessage and gives empty params.
     */
    @NonNull
    public static UnityParams parse(final String params, final String errorMessage) {
        try {
            return new UnityParams(new JSONObject(params));
        } catch (JSONException | NullPointerException e) {
            UnityLog.e(errorMessage, e);
            return new UnityParams(new JSONObject());
        }
    }

    public boolean has(final String key) {
        return json.has(key);
    }

    public boolean getBoolean(final String key) {
        return json.optBoolean(key);
    }

    public int getInt(final String key) {
        return json.optInt(key);
    }

    public String getString(final String key) {
        return json.optString(key);
    }

    /**
     * Empty when the key is missing or is not an array.
     */
    @NonNull
    public List<String> getStringArray(final String key) {
        final List<String> list = new ArrayList<>();
        final JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * The params whose values are strings.
     */
    @NonNull
    public Bundle getStringParams() {
        final Bundle bundle = new Bundle();
        for (final Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            final Object value = json.opt(key);
            if (value instanceof String) bundle.putString(key, (String) value);
        }
        return bundle;
    }

    @NonNull
    @Override
    public String toString() {
        return json.toString();
    }
}
