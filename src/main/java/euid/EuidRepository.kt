/*
 * Contract for reading, storing and observing the stored euid string.
 */
package euid

import io.reactivex.Observable

internal interface EuidRepository {

    fun getEuid(): String

    fun setEuid(value: String)

    fun observeEuid(): Observable<String>

}
