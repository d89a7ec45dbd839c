package log

// The web logger, under the name that the network package imports.
internal typealias NetworkLog = com.lorrafen.net.log.WebModule
