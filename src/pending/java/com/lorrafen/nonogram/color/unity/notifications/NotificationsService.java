/*
 * Schedules reminders with AlarmManager and relays them to NotificationCaster when they fire.
 * Schedule puts the NotificationInfo into an intent for this service and sets an exact wake-up
 * alarm. When the alarm fires, the service starts, goes to the foreground, rebroadcasts the info
 * and stops itself. Cancel rebuilds the matching PendingIntent from the id to remove the alarm.
 */
package com.lorrafen.nonogram.color.unity.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class NotificationsService extends Service {

    private static AlarmManager alarmManager;

    public static void Cancel(Context context, int id) {
        try {
            Intent intent = new Intent(context, NotificationsService.class);
            // PendingIntents match on component and request code, not on extras, so this bare
            // intent finds the one that Schedule registered for the same id.
            PendingIntent pendingIntent = getPendingIntent(context, intent, id);
            getAlarmManager(context).cancel(pendingIntent);
        } catch (Exception e) {
            Log.e("Notifications", e.getMessage());
        }
    }

    public static void Schedule(Context context, NotificationInfo info) {
        try {
            Intent intent = new Intent(context, NotificationsService.class);
            info.addToIntent(intent);

            PendingIntent pendingIntent = getPendingIntent(context, intent, info.getId());

            // The delay counts from now, in wall-clock milliseconds: with a 10-second delay, the
            // alarm fires 10,000 ms after this call.
            long notifyTime = System.currentTimeMillis() + info.getDelaySeconds() * 1000;

            // Uses setExact from API 19, where plain set may be deferred for batching.
            if (Build.VERSION.SDK_INT >= 19) {
                getAlarmManager(context).setExact(AlarmManager.RTC_WAKEUP, notifyTime, pendingIntent);
            } else {
                getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, notifyTime, pendingIntent);
            }
        } catch (Exception e) {
            Log.e("Notifications", e.getMessage());
        }
    }

    private static AlarmManager getAlarmManager(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
        }
        return alarmManager;
    }

    private static PendingIntent getPendingIntent(Context context, Intent intent, int id) {
        // From API 26 the alarm starts a foreground service, so onCreate must call startForeground
        // promptly. FLAG_UPDATE_CURRENT lets rescheduling an id replace the stored extras.
        if (Build.VERSION.SDK_INT >= 26) {
            return PendingIntent.getForegroundService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Required right after a foreground-service start; NotificationCaster builds the ongoing
        // notification shown here.
        startForeground(1, NotificationCaster.GetStartForegroundNotification(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Intent broadCastIntent = new Intent(this, NotificationCaster.class);
            broadCastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NotificationInfo info = NotificationInfo.fromIntent(intent);
            if (info == null) return START_NOT_STICKY;

            info.addToIntent(broadCastIntent);
            sendBroadcast(broadCastIntent);
            // The service only relays, so it stops as soon as the broadcast is sent.
            stopSelf();
        } catch (Exception e) {
            Log.e("Notifications", e.getMessage());
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
