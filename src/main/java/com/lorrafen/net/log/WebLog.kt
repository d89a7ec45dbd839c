package com.lorrafen.net.log

// The web logger, under the name that the request classes import.
internal typealias WebLog = WebModule
