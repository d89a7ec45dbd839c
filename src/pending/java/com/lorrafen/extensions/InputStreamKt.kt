/*
 * Reads a whole stream as text, UTF-8 by default, and closes it afterwards.
 */
package com.lorrafen.extensions

import java.io.InputStream
import java.nio.charset.Charset

internal fun InputStream.readText(charset: Charset = Charsets.UTF_8): String =
    bufferedReader(charset).use { it.readText() }
