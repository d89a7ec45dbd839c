/*
 * Returns Application.getProcessName, which exists only from API 28, so ProcessNameSources adds
 * this source only there; pid is ignored.
 */
package com.lorrafen.processname

import android.annotation.TargetApi
import android.app.Application
import android.content.Context

@TargetApi(28)
internal class ApplicationProcessName : ProcessNameSource {

    private val name = "app"

    override fun getProcessName(context: Context, pid: Int): String =
        Application.getProcessName()

}
