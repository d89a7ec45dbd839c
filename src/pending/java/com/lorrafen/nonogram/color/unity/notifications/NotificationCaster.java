/*
 * Posts scheduled notifications and builds the ongoing notification that NotificationsService
 * shows while it runs. A broadcast carrying a serialized NotificationInfo reaches onReceive, which
 * keeps the context and passes the info to Send. Send makes sure the shared channel exists, loads
 * an optional image from the app assets, builds the notification and posts it under the info's id.
 * The channel flag and the NotificationManager are static, so they are set up once per process and
 * shared by every receiver instance.
 */
package com.lorrafen.nonogram.color.unity.notifications;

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
import com.lorrafen.nonogram.color.SplashActivity;

import java.io.IOException;
import java.io.InputStream;

public class NotificationCaster extends BroadcastReceiver {
    /**
     * Set after the first channel creation so that later calls skip the system call; being static,
     * it resets only with the process.
     */
    private static Boolean channelCreated = false;
    private static NotificationManager notificationManager;

    /**
     * Set by onReceive. Send and the private helpers read it, so onReceive must run before them.
     */
    private Context context;

    public static void CreateChannel(Context context) {
        // Channels exist only from API 26. On older versions, the sound and vibration set in
        // buildNotification apply instead.
        if (Build.VERSION.SDK_INT < 26) return;
        if (channelCreated) return;

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        // This id must match the channel id that both builders below pass.
        NotificationChannel channel = new NotificationChannel("nonogramChannel", "Nonogram",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        channel.enableVibration(true);
        channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
        obtainNotificationManager(context).createNotificationChannel(channel);

        channelCreated = true;
    }

    public static Notification GetStartForegroundNotification(Context context) {
        CreateChannel(context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "nonogramChannel");
        // Ongoing, so the user cannot swipe it away while the service runs.
        builder.setOngoing(true);
        builder.setSmallIcon(R.mipmap.notification_icon);
        builder.setContentTitle("App is running in background");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setCategory(Notification.CATEGORY_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setPriority(NotificationCompat.PRIORITY_MIN);
        }
        return builder.build();
    }

    private void ensureChannel() {
        CreateChannel(context);
    }

    private NotificationCompat.Builder buildNotification(String title, String text, Bitmap bigIcon) {
        Intent intent = new Intent(context, SplashActivity.class);
        // Every notification uses request code 1001 and no flags, so all of them share one
        // PendingIntent that opens SplashActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, intent, 0);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(context, "nonogramChannel");
        notificationBuilder.setSmallIcon(R.mipmap.notification_icon);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(text);
        // Pattern in milliseconds: wait 0, vibrate 500, pause 100, vibrate 500.
        notificationBuilder.setVibrate(new long[]{0, 500, 100, 500});
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // The same bitmap is shown here when expanded and is set as the large icon in Send.
        // Without an image the notification stays text-only.
        if (bigIcon != null) {
            NotificationCompat.BigPictureStyle notificationStyle = new NotificationCompat.BigPictureStyle();
            notificationStyle.bigPicture(bigIcon);
            notificationBuilder.setStyle(notificationStyle);
        }

        return notificationBuilder;
    }

    /**
     * Reads from the APK assets, not the file system. Returns null if the file is missing or
     * cannot be decoded, so Send falls back to a text-only notification.
     */
    private Bitmap loadBitmap(String path) {
        AssetManager assets = context.getAssets();

        Bitmap bitmapImage = null;
        InputStream inputStream = null;

        try {
            inputStream = assets.open(path);
            bitmapImage = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            Log.e("Notifications", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return bitmapImage;
    }

    private NotificationManager getNotificationManager() {
        return obtainNotificationManager(context);
    }

    private static NotificationManager obtainNotificationManager(Context context) {
        // Caches the first manager obtained. With nothing cached and a null context, this returns
        // null.
        if (notificationManager == null && context != null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public void Send(NotificationInfo info) {
        ensureChannel();

        Bitmap bitmap = null;

        if (info.getImagePath() != null) {
            bitmap = loadBitmap(info.getImagePath());
        }

        NotificationCompat.Builder notBuilder = buildNotification(
                info.getTitle(),
                info.getText(),
                bitmap
        );

        Notification notification = notBuilder.build();

        if (bitmap != null) {
            notification.largeIcon = bitmap;
        }

        // Cancelling first removes any notification already shown under this id before the new one
        // is posted.
        getNotificationManager().cancel(info.getId());
        getNotificationManager().notify(info.getId(), notification);
    }

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // Intents without the NotificationInfo bundle are ignored.
        NotificationInfo info = NotificationInfo.fromIntent(intent);
        if (info == null) return;
        Send(info);
    }
}
