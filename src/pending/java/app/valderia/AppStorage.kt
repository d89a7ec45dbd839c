/*
 * Joins the ad counter, storage, session, event, ad-state, progress and version interfaces into
 * one internal type, so a single object can serve them all.
 */
package app.valderia

internal interface AppStorage :
    AdCounters,
    app.storage.KeyValueStorage,
    app.adtracking.SessionTimeSettings,
    app.session.SessionSettings,
    events.EventTracker,
    ads.state.AdStateStore,
    level.progress.ProgressSettings,
    adstate2.AdCounterSettings,
    app.level.LevelSettings,
    adstate.ShowCounter,
    app.refresh.BannerCounters,
    app.update.AppVersionSettings
