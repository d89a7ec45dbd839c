/*
 * Calls the hidden static ActivityThread.currentProcessName by reflection, passing null as the
 * receiver; a reflection failure or a null result throws to the caller.
 */
package com.lorrafen.processname

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("PrivateApi")
internal class ActivityThreadProcessName : ProcessNameSource {

    private val name = "activity_thread"

    @Throws(Exception::class)
    override fun getProcessName(context: Context, pid: Int): String =
        Class.forName("android.app.ActivityThread")
            .getMethod("currentProcessName")
            .invoke(null) as String

}
