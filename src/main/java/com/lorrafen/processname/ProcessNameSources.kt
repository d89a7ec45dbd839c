/*
 * Builds a new list of process-name sources on each call, in a fixed order: Application first on
 * API 28+, then reflection, /proc, and ActivityManager.
 */
package com.lorrafen.processname

import android.os.Build

internal object ProcessNameSources {

    fun getStrategies(): List<ProcessNameSource> {
        val sources = mutableListOf<ProcessNameSource>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sources.add(ApplicationProcessName())
        }

        sources.add(ActivityThreadProcessName())
        sources.add(CmdlineProcessName())
        sources.add(ActivityManagerProcessName())

        return sources

    }

}
