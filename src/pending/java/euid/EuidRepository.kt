/*
 * Contract for reading, storing and observing the stored euid string.
 */
package euid

import nl.r_2

internal interface EuidRepository {

    fun getEuid(): String

    fun setEuid(value: String)

    fun observeEuid(): r_2<String>

}
