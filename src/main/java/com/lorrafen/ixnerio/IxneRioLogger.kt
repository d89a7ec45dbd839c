package com.lorrafen.ixnerio

import com.lorrafen.logging.TaggedLogger

/**
 * Prints under tag IxneRioModule once setLevel enables output.
 */
internal object IxneRioLogger: TaggedLogger("IxneRioModule", "com.lorrafen.ixnerio")
