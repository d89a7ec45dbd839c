/*
 * Context extension properties that read facts about the app and device: the debuggable flag, the
 * installer, locale tags, version code and name, orientation and a tablet resource flag. The
 * installer and version lookups return "unknown" rather than throwing.
 */
package com.lorrafen.extensions

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import com.lorrafen.resources.CommonResourceIds

/**
 * The debuggable bit is set from the app's manifest or build type, not from runtime state.
 */
internal val Context.isDebuggable: Boolean
    get() = (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

internal val Context.installerPackageName: String
    @Suppress("DEPRECATION")
    get() = runCatching {
        // API 30 and later use the install source info, and older versions use the deprecated
        // call. Any exception or a null installer name yields "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            packageManager.getInstallSourceInfo(packageName).installingPackageName
        } else {
            packageManager.getInstallerPackageName(packageName)
        }
    }.getOrNull() ?: "unknown"

internal val Context.localeTag: String
    get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // On N and later, every configured locale is joined into a comma-separated list such as
        // "en-US,fr-FR". Older versions give only the primary locale.
        resources.configuration.locales.toLanguageTags()
    } else {
        @Suppress("DEPRECATION")
        resources.configuration.locale.toLanguageTag()
    }

internal val Context.versionCode: String
    get() = try {
        val pInfo: PackageInfo = packageManager.getPackageInfo(packageName, 0)
        // From P on, longVersionCode also holds the major version in its upper 32 bits. Before P,
        // only the int versionCode exists.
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
        // The version name may be absent from the package info, so null also maps to "unknown".
        pInfo.versionName ?: "unknown"
    } catch (e: PackageManager.NameNotFoundException) {
        "unknown"
    }

internal val Context.Landscape: Boolean
    get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

/**
 * Read from a boolean resource, so the value follows the resource qualifiers that define it.
 */
internal val Context.isTablet: Boolean
    get() = resources.getBoolean(CommonResourceIds.isTablet)
