package com.lorrafen.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import com.lorrafen.resources.CommonResourceIds
import kotlin.system.exitProcess

internal val Context.isDebuggable: Boolean
    get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

/**
 * From R on, getInstallSourceInfo replaces the deprecated call; a thrown error or null result both
 * give "unknown".
 */
internal val Context.installerPackageName: String
    @Suppress("DEPRECATION")
    get() = runCatching {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            packageManager.getInstallerPackageName(packageName)
        }
    }.getOrNull() ?: "unknown"

/**
 * Any failure yields null, including a missing package or an app with no metaData bundle.
 */
internal fun Context.getMetaDataString(key: String?): String? {
    return try {
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData.getString(key)
    } catch (e: Exception) {
        null
    }
}

internal val Context.localeTag: String
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // From N on this joins every configured locale, e.g. "en-US,fr-FR"; older releases give
        // only the primary one.
        resources.configuration.locales.toLanguageTags()
    } else {
        @Suppress("DEPRECATION")
        resources.configuration.locale.toLanguageTag()
    }

internal val Context.versionCode: String
    get() = try {
        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            pInfo.longVersionCode.toString()
        } else {
            @Suppress("DEPRECATION")
            pInfo.versionCode.toString()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }

internal val Context.versionName: String
    get() = try {
        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        pInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }

/**
 * Only whether the lookup throws matters; the returned info is discarded.
 */
internal fun Context.isPackageInstalled(packageName: String): Boolean {
    return try {
        packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

internal val Context.Landscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

internal val Context.isTablet: Boolean
    get() = resources.getBoolean(CommonResourceIds.isTablet)

/**
 * Starts the launcher activity in a fresh task, then ends this process; the process ends even when
 * no launch intent exists.
 */
fun Context.restartApp() {
    val restartIntent = packageManager.getLaunchIntentForPackage(packageName)
    restartIntent?.let {
        it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(it)
    }

    // killProcess comes first; exitProcess(0) stops the JVM if the kill has not yet taken effect.
    Process.killProcess(Process.myPid())
    exitProcess(0)
}
