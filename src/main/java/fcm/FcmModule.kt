/*
 * A single shared Logger object for this package, built from two fixed strings.
 */
package fcm

import log.Logger

internal object FcmModule : Logger("FcmModule", "com.lorrafen.fcm")
