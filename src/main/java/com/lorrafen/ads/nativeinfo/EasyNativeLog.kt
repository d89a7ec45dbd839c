/*
 * Single shared TaggedLogger built from two fixed strings.
 */
package com.lorrafen.ads.nativeinfo

import com.lorrafen.logging.TaggedLogger

internal object EasyNativeLog : TaggedLogger("EasyNative", "com.lorrafen.ads.nativead")
