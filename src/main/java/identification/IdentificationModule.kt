/*
 * Declares a singleton extending Logger2, given a tag name and a package string.
 */
package identification

import logging.Logger2

internal object IdentificationModule :
    Logger2("IdentificationModule", "com.example.identification")
