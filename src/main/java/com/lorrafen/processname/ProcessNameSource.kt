/*
 * Gets a process name for a pid; implementations may throw.
 */
package com.lorrafen.processname

import android.content.Context

interface ProcessNameSource {

    @Throws(Exception::class)
    fun getProcessName(context: Context, pid: Int): String

}
