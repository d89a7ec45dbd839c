/*
 * Gson deserializer returning extended_params[paramName] when that value is a JSON object.
 */
package com.lorrafen.unity;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class JsonToJsonObject extends BaseJsonDeserializer<JsonObject> {

    JsonToJsonObject(@NonNull final String paramName) {
        super(paramName);
    }

    @Override
    public JsonObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonElement root = getExtendedParams(json);

        // A missing value, or one of another type such as [1] or a string, yields null rather than
        // an error.
        if (root == null || !root.isJsonObject()) {
            return null;
        }
        return root.getAsJsonObject();
    }
}
