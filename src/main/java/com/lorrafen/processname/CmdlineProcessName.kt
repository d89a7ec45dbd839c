/*
 * Reads the process name from /proc/<pid>/cmdline, decoding one char at a time with the default
 * charset.
 */
package com.lorrafen.processname

import android.content.Context
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

internal class CmdlineProcessName : ProcessNameSource {

    private val name = "cmd"

    @Throws(Exception::class)
    override fun getProcessName(context: Context, pid: Int): String {
        val cmdlineFile = "/proc/$pid/cmdline"
        val reader = BufferedReader(InputStreamReader(FileInputStream(cmdlineFile)))
        val builder = StringBuilder()
        // cmdline is NUL-terminated, so stop at the first zero char
        var c: Int = reader.read()
        // read returns -1 at end of stream, which also ends the loop; an empty file gives an empty
        // string.
        while (c > 0) {
            builder.append(c.toChar())
            c = reader.read()
        }
        reader.close()
        return builder.toString()
    }

}
