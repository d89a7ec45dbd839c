/*
 * Gson deserializer returning extended_params[paramName] when that value is a JSON array.
 */
package com.lorrafen.unity;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class JsonToJsonArray extends BaseJsonDeserializer<JsonArray> {

    JsonToJsonArray(@NonNull String paramName) {
        super(paramName);
    }

    @Override
    public JsonArray deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonElement root = getExtendedParams(json);

        // A missing value, or one of another type such as {"a":1} or 5, yields null rather than an
        // error.
        if (root == null || !root.isJsonArray()) {
            return null;
        }
        return root.getAsJsonArray();
    }
}
