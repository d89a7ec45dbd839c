package adapter

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * A mediation adapter: its SDK state, its events, and a completable that completes when its SDK
 * is ready to load.
 */
interface AdapterBase {
    val isInitialized: Boolean
    val isReady: Boolean
    fun getEvents(): Observable<Unit> = Observable.empty()
    fun getLoadCompletable(): Completable
}
