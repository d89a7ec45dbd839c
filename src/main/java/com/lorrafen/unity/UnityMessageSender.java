/*
 * Relays messages to a registered JavaMessageHandler by posting each one to the Handler created in
 * setMessageHandler. Until that first call there is no Handler, so sendMessage drops messages
 * without notice.
 */
package com.lorrafen.unity;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UnityMessageSender {

    @Nullable
    private static Handler mainHandler;
    @Nullable
    private static JavaMessageHandler messageHandler;

    private static void dispatchMessage(final String name, final String message) {
        if (messageHandler != null) {
            messageHandler.onMessage(name, message);
        }
    }

    private static void postToMainThread(@NonNull final Runnable task) {
        if (mainHandler != null) {
            mainHandler.post(task);
        }
    }

    static void sendMessage(@NonNull final String name, @NonNull final String data) {
        postToMainThread(() -> dispatchMessage(name, data));
    }

    public static void setMessageHandler(@NonNull final JavaMessageHandler messageHandler) {
        UnityMessageSender.messageHandler = messageHandler;
        if (mainHandler == null) {
            // Created only once, bound to the Looper of the thread that first registers; later
            // calls only swap the message handler.
            mainHandler = new Handler();
        }
    }
}
