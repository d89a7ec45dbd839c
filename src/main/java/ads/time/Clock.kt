package ads.time

// The one clock, under the name that this package's callers import.
typealias Clock = com.lorrafen.clock.TimeProvider
