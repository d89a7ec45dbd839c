package ads.eventinfo

// What writes its own fields into an analytics event, under the name that this package's callers import.
typealias CommonInfo = app.analytics.info.EventInfoProvider
