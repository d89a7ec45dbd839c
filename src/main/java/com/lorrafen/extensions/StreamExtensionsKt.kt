package com.lorrafen.extensions

import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

/**
 * Reads this stream completely as a String and then closes it.
 */
public fun InputStream.readText(charset: Charset = Charsets.UTF_8): String {
    // use closes the reader, and with it this stream, even if reading throws.
    return InputStreamReader(this, charset).buffered().use(BufferedReader::readText)
}
