/*
 * Single logger for the module, a TaggedLogger with a fixed tag and package.
 */
package com.lorrafen.abtest.module

import com.lorrafen.logging.TaggedLogger

object AbTestLogger : TaggedLogger("AbTestModule", "com.lorrafen.abtest")
