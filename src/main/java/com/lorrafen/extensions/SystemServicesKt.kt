/*
 * Fetches system services from a Context. The activity and connectivity getters use hard casts,
 * which throw if the service is null or of another type. The keyguard, power and window getters
 * use safe casts and return null instead.
 */
package com.lorrafen.extensions

import android.app.ActivityManager
import android.app.KeyguardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.PowerManager
import android.view.WindowManager

public fun Context.getActivityManager(): ActivityManager {
    return getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
}

public fun Context.getConnectivityManager(): ConnectivityManager {
    return getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}

public fun Context.getKeyguardManager(): KeyguardManager? {
    return getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
}

public fun Context.getPowerManager(): PowerManager? {
    return getSystemService(Context.POWER_SERVICE) as? PowerManager
}

public fun Context.getWindowManager(): WindowManager? {
    return getSystemService(Context.WINDOW_SERVICE) as? WindowManager
}
