package com.lorrafen.lanvitec.log

// The cross-promo logger under the name the lanvitec classes import.
internal typealias LanviTecLog = com.lorrafen.promo.module.LanviTecModule
