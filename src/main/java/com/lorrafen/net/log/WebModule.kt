/*
 * Provides a single logger object for the request classes to log through.
 */
package com.lorrafen.net.log

import com.lorrafen.logging.TaggedLogger

internal object WebModule : TaggedLogger("WebModule", "com.lorrafen.web")
