/*
 * Describes one scheduled notification: id, delay in seconds from scheduling time, title, text and
 * an optional asset image path. It travels through intents as a Serializable inside a Bundle, and
 * NotificationStorage also keeps it as JSON.
 */
package com.lorrafen.nonogram.color.unity.notifications;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

class NotificationInfo implements Serializable {
    private int id;
    private long delaySeconds;
    private String title;
    private String text;
    private String imagePath;

    NotificationInfo(int id, long delaySeconds, String title, String text, String path) {
        this.id = id;
        this.delaySeconds = delaySeconds;
        this.title = title;
        this.text = text;
        this.imagePath = path;
    }

    static NotificationInfo fromIntent(Intent intent) {
        Bundle bundle = intent.getBundleExtra("NotiBundle");
        // Returns null when the intent has no bundle under this key.
        if (bundle == null) return null;

        return (NotificationInfo) bundle.getSerializable("NotiName");
    }

    /**
     * Nests the object under the same two keys that fromIntent reads.
     */
    void addToIntent(Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NotiName", this);
        intent.putExtra("NotiBundle", bundle);
    }


    String getText() {
        return text;
    }

    long getDelaySeconds() {
        return delaySeconds;
    }

    int getId() {
        return id;
    }

    String getImagePath() {
        return imagePath;
    }

    String getTitle() {
        return title;
    }
}
