// Stand-in for the Unity player (com.unity3d.player.UnityPlayer), which can't be had: a plain view that
// names the hosting activity in currentActivity and records and prints each message sent to the game.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    private static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents events) {
        super(context);
        if (context instanceof Activity) currentActivity = (Activity) context;
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        final String line = gameObject + "." + method + "(" + message + ")";
        synchronized (messages) {
            messages.add(line);
        }
        System.out.println("unity: " + line);
    }

    /** The messages sent so far, each as "object.method(message)"; for tests. */
    public static List<String> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }

    public void newIntent(Intent intent) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public void destroy() {
        if (currentActivity == getContext()) currentActivity = null;
    }
}
