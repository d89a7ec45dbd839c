package com.lorrafen.unity.zendesk;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Sends the number of ticket updates to the Unity object and method that asked for it; an error is
 * only logged.
 */
public class ZendeskTicketsUpdateFromUnity implements ZendeskTicketsUpdateCallback {
    public String listenerName;
    public String callbackName;

    @Override
    public void OnSuccess(int updates) {
        UnityPlayer.UnitySendMessage(listenerName, callbackName, String.valueOf(updates));
    }

    @Override
    public void OnError(String reason) {
        Log.e("Zendesk", "Ticket updates check failed: " + reason);
    }
}
