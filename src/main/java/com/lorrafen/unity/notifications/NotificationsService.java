/*
 * Schedules notification alarms and relays them when they fire. Schedule and Cancel build a
 * PendingIntent aimed at this service, using the notification id as the request code, and register
 * or remove it with AlarmManager. When the alarm fires, the service starts, enters the foreground
 * in onCreate, forwards the NotificationInfo as a broadcast to NotificationCaster in
 * onStartCommand, and stops itself.
 */
package com.lorrafen.unity.notifications;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class NotificationsService extends Service
{
    private static AlarmManager alarmManager = null;

    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means the service cannot be bound; it only runs when started.
        return null;
    }

    public static void Cancel(Context context, int id)
    {
        try
        {
            // No extras are needed here. PendingIntent matching ignores extras, so the same
            // component and request code find the alarm set by Schedule.
            Intent newIntent = new Intent(context, NotificationsService.class);
            PendingIntent pendingIntent = createPendingIntent(context, newIntent, id);
            AlarmManager alarmManager = getAlarmManager(context);
            alarmManager.cancel(pendingIntent);
        }
        catch (Exception err)
        {
            Log.e("Notifications", err.getMessage());
        }
    }

    public static void Schedule(Context context, NotificationInfo info)
    {
        try
        {
            Intent newIntent = new Intent(context, NotificationsService.class);
            info.writeToIntent(newIntent);

            PendingIntent pendingIntent = createPendingIntent(context, newIntent, info.getId());

            // Absolute wall-clock time in milliseconds: a delay of 10 seconds gives now plus
            // 10000. RTC_WAKEUP wakes the device when the alarm is due.
            long delay = System.currentTimeMillis() + info.getDelaySeconds() * 1000;
            AlarmManager alarmManager = getAlarmManager(context);
            // An alarm set with an equal PendingIntent replaces the earlier one, so rescheduling
            // an id moves its alarm.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, delay, pendingIntent);
        }
        catch (Exception err)
        {
            Log.e("Notifications", err.getMessage());
        }
    }

    private static AlarmManager getAlarmManager(Context context)
    {
        if (alarmManager == null)
        {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        return alarmManager;
    }

    /**
     * On API 26 and above the alarm must start a foreground service, which is why onCreate calls
     * startForeground. FLAG_UPDATE_CURRENT puts the latest extras into an existing PendingIntent
     * with the same id.
     */
    private static PendingIntent createPendingIntent(Context context, Intent newIntent, int id)
    {
        PendingIntent pendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            pendingIntent = PendingIntent.getForegroundService(context, id, newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        else
        {
            pendingIntent = PendingIntent.getService(context, id, newIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        return pendingIntent;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        try
        {
            Intent newIntent = new Intent(this, NotificationCaster.class);
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationInfo info = NotificationInfo.fromIntent(intent);
            // An intent without notification data ends the command without broadcasting.
            if (info == null) return START_NOT_STICKY;

            info.writeToIntent(newIntent);

            sendBroadcast(newIntent);
            // Stops once the broadcast has been sent; START_NOT_STICKY keeps the system from
            // restarting the service with no intent.
            stopSelf();
        }
        catch (Exception err)
        {
            Log.e("Notifications", err.getMessage());
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Notification notification = NotificationCaster.GetStartForegroundNotification(this);
        // Must run soon after a start through getForegroundService on API 26 and above; id 1
        // identifies the service's own notification.
        startForeground(1, notification);
    }
}
