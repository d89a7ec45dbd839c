/*
 * Reads this package's first install time from PackageManager on the first call only; the lazy
 * delegate caches the value and synchronizes that first read.
 */
package app.impression

import android.content.Context
import android.content.pm.PackageManager

class PackageInstallTime(context: Context) : InstallTimeProvider {
    override fun getInstallTime(): Long {
        return installTime
    }

    private val installTime: Long by lazy {
        val packageInfo = context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_PERMISSIONS
        )
        packageInfo.firstInstallTime
    }
}
