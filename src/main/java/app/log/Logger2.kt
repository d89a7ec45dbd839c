package app.log

// The one tagged logger, under the name that this package's callers import.
typealias Logger2 = com.lorrafen.logging.TaggedLogger
