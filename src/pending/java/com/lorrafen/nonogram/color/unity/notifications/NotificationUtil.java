package com.lorrafen.nonogram.color.unity.notifications;

import android.app.NotificationManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.lorrafen.nonogram.color.UnityPlayerActivity;

@Keep
public class NotificationUtil {

    /**
     * Cancel scheduled notification
     *
     * @param id notification id
     */
    @Keep
    public static void Cancel(int id) {
        NotificationsService.Cancel(UnityPlayerActivity.getInstance(), id);
    }


    /**
     * Cancel all scheduled notifications
     */
    @Keep
    public static void CancelAll() {
        // Cancels every alarm recorded in storage, then empties the record.
        NotificationInfo[] notifications = NotificationStorage.GetAll();

        for (NotificationInfo info : notifications) {
            Cancel(info.getId());
        }

        NotificationStorage.Clear();
    }

    /**
     * Clear all active notifications
     */
    @Keep
    public static void Clear() {
        // Only removes notifications already shown. Pending alarms stay scheduled.
        NotificationManager manager = (NotificationManager) UnityPlayerActivity.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        manager.cancelAll();
    }

    /**
     * Send notification
     *
     * @param id           Notification id
     * @param title        Notification Title
     * @param text         Notification Text
     * @param path         Path to image
     * @param delaySeconds delay from current time in seconds
     */
    @Keep
    public static void Send(int id, String title, String text, String path, long delaySeconds) {
        if (path != null) {
            // Callers pass asset names without an extension, e.g. "cup" becomes "cup.png". A null
            // path means no image.
            path = path + ".png";
        }

        scheduleNotification(id, title, text, path, delaySeconds);
    }

    @Keep
    public static void SendTest() {
        scheduleNotification(3, "Test", "Test", "cup_completed_0.png", 10);
    }

    private static void scheduleNotification(int id, String title, String text, String path, long delaySeconds) {
        NotificationInfo notification = new NotificationInfo(
                id,
                delaySeconds,
                title,
                text,
                path
        );

        // Scheduled first, then recorded so CancelAll can later find its id.
        NotificationsService.Schedule(UnityPlayerActivity.getInstance(), notification);

        NotificationStorage.Put(notification);
    }
}
