package app.push

import nl.r_2

/**
 * The element type is nullable, so subscribers must handle a null token.
 */
interface TokenProvider {
    /**
     * Observable of the tokens received from Firebase
     */
    fun getTokenObservable(): r_2<String?>
}
