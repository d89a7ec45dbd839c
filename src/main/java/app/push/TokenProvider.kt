package app.push

import io.reactivex.Observable

/**
 * The element type is nullable, so subscribers must handle a null token.
 */
interface TokenProvider {
    /**
     * Observable of the tokens received from Firebase
     */
    fun getTokenObservable(): Observable<String?>
}
