/*
 * Gives Context shortcuts for package and build facts, the current configuration, and restarting
 * the app. Lookups that can fail fall back to null or "unknown" instead of throwing. Where the
 * platform has a newer call, an API-level check picks it.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import com.lorrafen.base.R
import kotlin.system.exitProcess

public fun Context.isDebuggable(): Boolean {
    // Infix `and` binds tighter than `!=`, so this checks whether the debuggable bit is set in the
    // flags.
    return 0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
}

/**
 * Returns the package name of the installer for this package.
 */
@Suppress("DEPRECATION")
public fun Context.getInstallerPackageName2(): String? {
    // Any exception from either lookup, such as an unknown package, becomes null.
    return runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            packageManager.getInstallerPackageName(packageName)
        }
    }.getOrNull()
}

public fun Context.getMetaDataString(key: String?): String? {
    return try {
        val info = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // This inner return leaves the function directly. If metaData is null, the call throws and
        // the catch returns null.
        return info.metaData.getString(key)
    } catch (e: Exception) {
        null
    }
}

public fun Context.getSupportedLanguages(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        // From API 24 every configured locale is joined into a comma-separated tag list. Older
        // versions report only the single primary locale.
        resources.configuration.locales.toLanguageTags()
    else
        @Suppress("DEPRECATION")
        (resources.configuration.locale.toLanguageTag())
}

public fun Context.getVersionCode(): String {
    return try {
        val packageInfo = packageManager.getPackageInfo(packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            (packageInfo.versionCode.toString())
        }
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }
}

public fun Context.getVersionName(): String {
    return try {
        packageManager.getPackageInfo(packageName, 0).versionName ?: "unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }
}

public fun Context.isPackageInstalled(packageName: String): Boolean =
    try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

public fun Context.isLandscape(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

public fun Context.isTablet(): Boolean {
    return resources.getBoolean(R.bool.is_tablet)
}

public fun Context.restartApp() {
    // With no launch intent nothing is started, but the process is still killed below.
    packageManager.getLaunchIntentForPackage(packageName)?.apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(this)
    }

    Process.killProcess(Process.myPid())
    exitProcess(status = 0)
}
