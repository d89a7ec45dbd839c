package log

// The one tagged logger, under the name that this package's callers import.
typealias Logger = com.lorrafen.logging.TaggedLogger
