package app.mediator

// The activity states and counts, under the name that this package's callers import.
typealias ActivityTracker = com.lorrafen.activity.state.ActivityProvider
