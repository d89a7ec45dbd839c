/*
 * Base for Gson deserializers that pick one named value out of the "extended_params" object of a
 * config element. Subclasses call getExtendedParams and then check and convert what comes back.
 */
package com.lorrafen.unity;

import androidx.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

abstract class BaseJsonDeserializer<T> implements JsonDeserializer<T> {

    private static final String EXTENDED_PARAMS = "extended_params";

    private final String paramName;

    BaseJsonDeserializer(@NonNull String paramName) {
        this.paramName = paramName;
    }

    @Override
    public abstract T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException;

    JsonElement getExtendedParams(JsonElement parentRule) {
        return getNestedElement(parentRule, EXTENDED_PARAMS);
    }

    /**
     * Returns null when either the nested object or the key is absent. For example,
     * {"extended_params":{"x":[1]}} with paramName "x" gives [1]. Gson's getAsJsonObject throws if
     * the element or the nested value is not an object.
     */
    private JsonElement getNestedElement(JsonElement jsonElement, String nestedElementName) {
        if (!jsonElement.getAsJsonObject().has(nestedElementName)) {
            return null;
        }

        final JsonObject nestedElement = jsonElement.getAsJsonObject()
                .getAsJsonObject(nestedElementName);

        if (!nestedElement.has(paramName)) {
            return null;
        }

        return nestedElement.get(paramName);
    }
}
