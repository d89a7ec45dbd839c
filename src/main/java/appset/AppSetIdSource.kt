/*
 * Exposes one App Set ID as a stream, as a one-shot Single, or as a plain current value.
 */
package appset

import io.reactivex.Observable
import io.reactivex.Single

interface AppSetIdSource {
    fun getIdObservable(): Observable<String>
    fun getIdSingle(): Single<String>
    fun getId(): String
}
