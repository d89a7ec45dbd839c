/*
 * Turns scheduled notification data into visible Android notifications and supplies the
 * notification a foreground service needs. A broadcast reaches onReceive, which stores the
 * Context, reads a NotificationInfo from the intent and passes it to Send. Send creates the
 * channel if needed, loads an optional image from the app assets and posts the notification under
 * the info's id. The channel flag and the NotificationManager are static, so they are shared by
 * all instances for the life of the process.
 */
package com.lorrafen.unity.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.lorrafen.nonogram.color.R;

import java.io.InputStream;

public class NotificationCaster extends BroadcastReceiver
{
    /**
     * Set only in onReceive; Send and the private helpers need it, so calling Send on an instance
     * that never received a broadcast leaves it null.
     */
    private Context context;

    private static NotificationManager notificationManager = null;

    /**
     * Set once the channel has been created, so later calls skip creating it again within the same
     * process.
     */
    private static Boolean channelCreated = false;

    /**
     * Channels exist only on API 26 and above, so older versions return at once. The id
     * "nonogramChannel" must match the id used by the builders below, or notifications are posted
     * to a channel that does not exist.
     */
    public static void CreateChannel(Context context)
    {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        if (channelCreated) return;

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        NotificationChannel notificationFireChannel =
                new NotificationChannel(
                        "nonogramChannel",
                        "Nonogram",
                        NotificationManager.IMPORTANCE_DEFAULT);
        notificationFireChannel.enableVibration(true);
        notificationFireChannel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                audioAttributes);
        NotificationManager manager = getNotificationManager(context);
        manager.createNotificationChannel(notificationFireChannel);

        channelCreated = true;
    }

    /**
     * Builds the ongoing notification that NotificationsService shows when it calls
     * startForeground. The channel is created first because on API 26 and above a foreground
     * notification must belong to an existing channel.
     */
    public static Notification GetStartForegroundNotification(Context context)
    {
        CreateChannel(context);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "nonogramChannel")
                .setOngoing(true)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle("App is running in background");

        builder.setCategory("service");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            // Minimum priority keeps this service notification low on devices where no channel is
            // in use.
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
        }

        return builder.build();
    }

    private void ensureChannel()
    {
        CreateChannel(context);
    }

    /**
     * Builds a notification that opens SplashActivity when tapped and dismisses itself. Every
     * notification uses request code 1001 with an identical intent, so all of them share one
     * PendingIntent. The vibrate array alternates off and on durations in milliseconds. When a
     * bitmap is given, it is shown expanded as a big picture.
     */
    private NotificationCompat.Builder buildNotification(String title, String text, Bitmap bitmap)
    {
        Intent intent = new Intent().setClassName(context, "com.lorrafen.unity.SplashActivity");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, intent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "nonogramChannel")
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[]{0, 500, 100, 500})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setVisibility(1);

        if (bitmap != null)
        {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap));
        }

        return builder;
    }

    /**
     * Reads the image from the APK assets. It returns null if the file cannot be opened or
     * decoded, and the error is logged rather than thrown, so a missing image only drops the
     * picture.
     */
    private Bitmap loadBitmap(String filePath)
    {
        Bitmap bitmap = null;
        AssetManager assetManager = context.getAssets();
        try (InputStream istr = assetManager.open(filePath))
        {
            bitmap = BitmapFactory.decodeStream(istr);
        }
        catch (Exception err)
        {
            Log.e("Notifications", err.getMessage());
        }

        return bitmap;
    }

    private NotificationManager manager()
    {
        return getNotificationManager(context);
    }

    /**
     * Caches the system service in a static field. With a null context and nothing cached yet, it
     * returns null.
     */
    private static NotificationManager getNotificationManager(Context context)
    {
        if (notificationManager == null && context != null)
        {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Posting under info.getId() means a later notification with the same id replaces the earlier
     * one. Cancelling first clears any copy already shown before the new one is posted.
     */
    public void Send(NotificationInfo info)
    {
        ensureChannel();
        Bitmap bitmap = null;

        if (info.getImagePath() != null)
        {
            bitmap = loadBitmap(info.getImagePath());
        }

        Notification notification = buildNotification(info.getTitle(), info.getText(), bitmap).build();

        if (bitmap != null)
        {
            // Also uses the loaded image as the large icon. This is set on the built Notification,
            // not through the builder.
            notification.largeIcon = bitmap;
        }

        manager().cancel(info.getId());
        manager().notify(info.getId(), notification);
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // The context must be stored before Send, because the helpers read the field and not a
        // parameter.
        this.context = context;

        NotificationInfo info = NotificationInfo.fromIntent(intent);
        if (info == null) return;
        Send(info);
    }
}
