package time

// The one clock, under the name that this package's callers import.
typealias Clock = com.lorrafen.clock.TimeProvider

// The device clock, under the name that the callers create it by.
internal typealias BatteryEventSource = com.lorrafen.clock.SystemTimeProvider
