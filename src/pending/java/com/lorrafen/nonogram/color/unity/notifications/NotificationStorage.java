/*
 * Keeps a record of scheduled notifications so that CancelAll can find them later. The record is a
 * static in-memory map keyed by id, loaded once from JSON in SharedPreferences and written back
 * after each change. The preferences come from the running UnityPlayerActivity, so that instance
 * must exist before first use.
 */
package com.lorrafen.nonogram.color.unity.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrafen.nonogram.color.UnityPlayerActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationStorage {
    /**
     * Once true, load no longer rereads the preferences, and the in-memory map is treated as
     * current.
     */
    private static boolean loaded;

    @SuppressWarnings("FieldCanBeLocal")
    private static Gson gson;
    @SuppressWarnings("FieldCanBeLocal")
    private static SharedPreferences preferences;

    private static Map<String, NotificationInfo> notifications;

    public static void Clear() {
        if (notifications == null) {
            load();
            notifications.clear();
        } else {

            notifications.clear();
        }

        save();
    }

    public static NotificationInfo[] GetAll() {
        load();

        Object[] objectArray = notifications.values().toArray();

        return Arrays.copyOf(objectArray, objectArray.length, NotificationInfo[].class);
    }

    public static void Put(NotificationInfo info) {
        load();

        // Ids are stored as string keys, so id 3 becomes "3". Putting an id that is already stored
        // replaces its entry.
        String key = String.valueOf(info.getId());

        notifications.put(key, info);

        save();
    }

    private static void load() {
        if (loaded) return;

        String json = getPreferences().getString("NotificationsStorage", "");

        Type token = new TypeToken<HashMap<String, NotificationInfo>>() {
        }.getType();

        notifications = getGson().fromJson(json, token);

        // If nothing is stored yet, or the JSON parses to null, an empty map is used instead.
        if (notifications == null) {
            notifications = new HashMap<>();
        }

        loaded = true;
    }

    private static void save() {
        String notificationsJson = getGson().toJson(notifications);
        // apply writes in the background; the in-memory map already holds the change.
        getPreferences().edit().putString("NotificationsStorage", notificationsJson).apply();
    }

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }

        return gson;
    }

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = UnityPlayerActivity.getInstance()
                    .getSharedPreferences("NotificationsStorage", Context.MODE_PRIVATE);
        }

        return preferences;
    }
}
