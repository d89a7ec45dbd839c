package com.lorrafen.identification.log

import com.lorrafen.identification.module.IdentificationModule

// The identification logger, under the name that IdentificationProvider imports.
typealias IdentificationLog = IdentificationModule
