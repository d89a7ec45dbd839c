/*
 * Keeps a JSON copy of every scheduled NotificationInfo in SharedPreferences, so that all of them
 * can be cancelled later. All state is static: load reads the stored map only once per process,
 * and after that every change is made to the in-memory map and then written back whole by save.
 */
package com.lorrafen.unity.notifications;

import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class NotificationStorage
{
    private static SharedPreferences preferences;
    private static Gson gson;
    private static Map<String, NotificationInfo> notificationsById;
    private static boolean loaded;

    /**
     * Both branches clear the map; the null branch loads it first so the map exists before it is
     * cleared and saved.
     */
    public static void Clear()
    {
        if (notificationsById == null)
        {
            load();
            notificationsById.clear();
        }
        else
        {
            notificationsById.clear();
        }

        save();
    }

    /**
     * Copies the values into a typed array. Arrays.copyOf with NotificationInfo[].class converts
     * the Object[] that values().toArray() returns.
     */
    public static NotificationInfo[] GetAll()
    {
        load();

        Object[] objs = notificationsById.values().toArray();
        NotificationInfo[] infos = Arrays.copyOf(
                objs,
                objs.length,
                NotificationInfo[].class);

        return infos;
    }

    public static void Put(NotificationInfo info)
    {
        load();

        // The key is the id as text, so putting a second info with the same id replaces the first;
        // for example, two calls with id 3 leave one entry "3".
        String key = String.valueOf(info.getId());
        notificationsById.put(key, info);
        save();
    }

    private static void load()
    {
        if (loaded) return;

        SharedPreferences prefs = getPreferences();
        // A missing entry gives "", which Gson parses to null; the null check below then starts an
        // empty map.
        String str = prefs.getString("NotificationsStorage", "");

        // The TypeToken keeps the generic type, so the values are read back as NotificationInfo
        // and not as generic maps.
        Type type = new TypeToken<HashMap<String, NotificationInfo>>(){}.getType();

        notificationsById = getGson().fromJson(str, type);
        if (notificationsById == null)
        {
            notificationsById = new HashMap<>();
        }

        loaded = true;
    }

    private static void save()
    {
        String str = getGson().toJson(notificationsById);
        // apply() writes in the background, and the in-memory map already holds the new state.
        getPreferences().edit().putString("NotificationsStorage", str).apply();
    }

    private static Gson getGson()
    {
        if (gson == null) gson = new Gson();
        return gson;
    }

    private static SharedPreferences getPreferences()
    {
        if (preferences == null)
        {
            // Requires the Unity player activity to be set. Mode 0 is private.
            preferences = UnityPlayer.currentActivity.getSharedPreferences("NotificationsStorage", 0);
        }
        return preferences;
    }
}
