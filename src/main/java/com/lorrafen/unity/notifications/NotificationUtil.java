/*
 * Static entry points called from the Unity side to schedule, cancel and clear local
 * notifications. Each scheduled notification is handed to NotificationsService as an alarm and
 * also recorded in NotificationStorage, so that CancelAll can later find every pending alarm. All
 * methods use UnityPlayer.currentActivity as their Context.
 */
package com.lorrafen.unity.notifications;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.unity3d.player.UnityPlayer;

@Keep
public class NotificationUtil
{
    public static void SendTest()
    {
        scheduleNotification(3, "Test", "Test", "cup_completed_0.png", 10);
    }

    /**
     * Adds the asset extension, so "cup" becomes "cup.png". A null image name stays null, which
     * means a notification without a picture.
     */
    public static void Send(int id, String title, String text, String imageName, long seconds)
    {
        if (imageName != null)
        {
            imageName += ".png";
        }

        scheduleNotification(id, title, text, imageName, seconds);
    }

    /**
     * Cancels each stored alarm and then empties the storage. Notifications already on screen are
     * left alone; Clear removes those.
     */
    public static void CancelAll()
    {
        NotificationInfo[] infos = NotificationStorage.GetAll();
        for(NotificationInfo info : infos)
        {
            Cancel(info.getId());
        }

        NotificationStorage.Clear();
    }

    public static void Clear()
    {
        NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    private static void scheduleNotification(int id, String title, String text, String imageName, long seconds)
    {
        NotificationInfo info = new NotificationInfo(id, seconds, title, text, imageName);
        NotificationsService.Schedule(UnityPlayer.currentActivity, info);
        NotificationStorage.Put(info);
    }

    /**
     * Only cancels the alarm. The entry stays in NotificationStorage until CancelAll runs.
     */
    public static void Cancel(int id)
    {
        NotificationsService.Cancel(UnityPlayer.currentActivity, id);
    }
}
