package com.lorrafen.lifecycle.session

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import core.BatteryAnalyticsHub

/**
 * Service that ends the app session when the app task is removed.
 */
class SessionService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system does not recreate this service after killing it; it exists only to receive
        // onTaskRemoved.
        return START_NOT_STICKY
    }

    /**
     * Stop application session when user close application by task manager
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        (BatteryAnalyticsHub.sessionTracker as? SessionManagerImpl)?.forceStop()
        // Stops right after ending the session, since the service has no other work.
        stopSelf()
    }

    companion object {

        /**
         * Start the service
         */
        fun start(context: Context) {
            context.startService(Intent(context, SessionService::class.java))
        }

        /**
         * Stop the service
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, SessionService::class.java))
        }
    }
}
