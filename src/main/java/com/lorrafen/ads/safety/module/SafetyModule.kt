/*
 * A single shared logger for safety code, built with the "Safety" tag and this package namespace.
 */
package com.lorrafen.ads.safety.module

import com.lorrafen.logging.TaggedLogger

object SafetyModule : TaggedLogger(tag = "Safety", loggerNamespace = "com.lorrafen.ads.safety")
