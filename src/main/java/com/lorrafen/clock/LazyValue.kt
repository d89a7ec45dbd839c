/*
 * Computes a value once from the first owner passed to get and caches it, with double-checked
 * locking so later calls skip the lock.
 */
package com.lorrafen.clock

open class LazyValue<T : Any, in A>(creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    private var creator: ((A) -> T)? = creator

    open operator fun get(owner: A): T {
        val i = value
        if (i != null) return i
        return synchronized(this) {
            val locked = value
            if (locked != null) {
                locked
            } else {
                val created = creator!!(owner)
                value = created

                // Dropping the creator frees what it captured; once value is set it is never
                // called again.
                creator = null
                created
            }
        }
    }

}
