package tracking

// The sessions and activity states, under the names that this package's callers import.
typealias SessionTracker = com.lorrafen.lifecycle.session.SessionManager
typealias ActivityTracker = com.lorrafen.activity.state.ActivityProvider
