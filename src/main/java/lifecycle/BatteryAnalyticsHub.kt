package lifecycle

// The lifecycle hub (activities, app visibility, sessions), under the name that this package's callers import.
typealias BatteryAnalyticsHub = com.lorrafen.activity.ActivityTracker

// The lifecycle logger, under the name that app.state uses.
internal val LifecycleLog: com.lorrafen.lifecycle.LifecycleModule get() = com.lorrafen.lifecycle.LifecycleModule.instance
