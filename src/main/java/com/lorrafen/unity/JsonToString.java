/*
 * Gson deserializer returning extended_params[paramName] of any type as its JSON text.
 */
package com.lorrafen.unity;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

class JsonToString extends BaseJsonDeserializer<String> {

    JsonToString(@NonNull String paramName) {
        super(paramName);
    }

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonElement root = getExtendedParams(json);

        if (root == null) {
            return null;
        }
        // toString gives JSON, so the string abc comes back with its quotes, the number 5 as 5,
        // and an explicit JSON null as the text null.
        return root.toString();
    }
}
