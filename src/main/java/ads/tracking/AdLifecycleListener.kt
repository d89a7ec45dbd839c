package ads.tracking

/** Receives an ad controller's lifecycle events (the banner tracker is one). */
interface AdLifecycleListener
