package tracking

// The lifecycle hub (activities, app visibility, sessions), under the name that this package's callers import.
typealias BatteryAnalyticsHub = com.lorrafen.activity.ActivityTracker
