/*
 * Contract for reading and replacing the stored EUID string.
 */
package com.lorrafen.identification.euid

interface EuidRepository {

    fun getEuid(): String

    fun setEuid(euid: String)

}
