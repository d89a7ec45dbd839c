package app.session

// The sessions, under the names that this package's callers import.
typealias SessionTracker = com.lorrafen.lifecycle.session.SessionManager
typealias Session = com.lorrafen.lifecycle.session.SessionView
