/*
 * Marks objects that can be torn down with a single destroy call.
 */
package com.lorrafen.ads.core.loadcycle

internal interface Destroyable {

    fun destroy()
}
