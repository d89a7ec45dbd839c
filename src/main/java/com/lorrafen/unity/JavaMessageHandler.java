package com.lorrafen.unity;

/**
 * The callback that the game hands to UnityPlugin.UnityInit; messages to the game reach it by name
 * with their JSON data.
 */
public interface JavaMessageHandler {

    void onMessage(String name, String data);
}
