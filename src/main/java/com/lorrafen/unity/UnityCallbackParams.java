/*
 * Reads a JSON descriptor that names a Unity object, a Unity method and an Android method. Invoke
 * then forwards JSON payloads to that Unity object through UnityPlayer.UnitySendMessage, using the
 * three stored names.
 */
package com.lorrafen.unity;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityCallbackParams {
    private String objectName;
    private String methodName;
    private String androidMethodName;

    public UnityCallbackParams(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            objectName = jsonObject.getString("object");
            methodName = jsonObject.getString("method");
            androidMethodName = jsonObject.getString("androidMethod");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The Gson pass overwrites all three fields set above, and a missing key throws
        // NullPointerException here instead of being caught.
        Map map = new Gson().fromJson(jsonString, Map.class);
        //noinspection ConstantConditions
        objectName = map.get("object").toString();
        //noinspection ConstantConditions
        androidMethodName = map.get("androidMethod").toString();
        //noinspection ConstantConditions
        methodName = map.get("method").toString();
    }

    public void Invoke(String json) {
        Map<String, String> map = new HashMap<>();
        map.put("androidMethod", androidMethodName);
        // The payload is stored as a string, so Gson writes it as an escaped JSON string value,
        // not a nested object.
        map.put("callbackParameters", json);
        UnityPlayer.UnitySendMessage(objectName, methodName, new Gson().toJson(map));
    }
}
