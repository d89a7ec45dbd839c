package ixnerio

import logging.Logger2

/**
 * Shared logger for the debug and error messages of the ixnerio package.
 */
internal object IxneRioModule : Logger2(
    "IxneRioModule",
    "com.lorrafen.ixnerio"
)
