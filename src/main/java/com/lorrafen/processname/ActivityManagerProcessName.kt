/*
 * Finds the running app process whose pid matches; a null process list or no match yields an empty
 * string.
 */
package com.lorrafen.processname

import android.content.Context
import com.lorrafen.extensions.getActivityManager

internal class ActivityManagerProcessName : ProcessNameSource {
    private val name = "activity"

    override fun getProcessName(context: Context, pid: Int) =
        context.getActivityManager().runningAppProcesses
            ?.firstOrNull { it.pid == pid }
            ?.processName
            .orEmpty()
}
