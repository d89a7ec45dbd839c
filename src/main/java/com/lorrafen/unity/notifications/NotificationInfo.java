/*
 * Carries one scheduled notification: its id, delay, title, text and optional asset image path. It
 * is Serializable so that it can travel inside Intent extras between the scheduler, the service
 * and the receiver, and it is also saved to JSON by NotificationStorage.
 */
package com.lorrafen.unity.notifications;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

class NotificationInfo implements Serializable
{
    /**
     * Used as the alarm request code, the posted notification id and the storage key, so the same
     * id always refers to one notification slot.
     */
    private int id;
    /**
     * Relative delay in seconds. Schedule converts it to an absolute wall-clock time.
     */
    private long delaySeconds;
    private String title;
    private String text;
    private String imagePath;

    NotificationInfo(int id, long delaySeconds, String title, String text, String imagePath)
    {
        this.id = id;
        this.delaySeconds = delaySeconds;
        this.title = title;
        this.text = text;
        this.imagePath = imagePath;
    }

    /**
     * Returns null when the intent has no "NotiBundle" extra, and callers treat null as "nothing
     * to show". The keys must match those used in writeToIntent.
     */
    static NotificationInfo fromIntent(Intent intent)
    {
        Bundle bundle = intent.getBundleExtra("NotiBundle");
        if (bundle == null) return null;
        return (NotificationInfo) bundle.getSerializable("NotiName");
    }

    /**
     * Wraps the object in a Bundle under fixed keys that fromIntent reads back.
     */
    void writeToIntent(Intent intent)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable("NotiName", this);
        intent.putExtra("NotiBundle", bundle);
    }

    String getText()
    {
        return text;
    }

    long getDelaySeconds()
    {
        return delaySeconds;
    }

    int getId()
    {
        return id;
    }

    String getImagePath()
    {
        return imagePath;
    }

    String getTitle()
    {
        return title;
    }
}
