/*
 * Keeps the same once-only cache as LazyValue, and adds no-argument accessors that only read the
 * cached value, throwing IllegalArgumentException until some get(owner) call has filled it. Every
 * alias below forwards to one of those two paths.
 */
package com.lorrafen.clock

open class RequiredLazy<T : Any, in A>(creator: (A) -> T) {

    @Volatile
    private var value: T? = null

    private var creator: ((A) -> T)? = creator

    open fun getValue(): T {
        return value ?: throw IllegalArgumentException("Required value was null.")
    }

    open operator fun get(owner: A): T {
        val i = value
        if (i != null) return i
        return synchronized(this) {
            val locked = value
            if (locked != null) {
                locked
            } else {
                // If creator throws, value stays null and creator is kept, so the next get(owner)
                // tries again.
                val created = creator!!(owner)
                value = created

                creator = null
                created
            }
        }
    }

    // The names the callers use for the same two accessors.
    fun get(): T = getValue()
    open fun getInstance(): T = getValue()
    fun instance(): T = getValue()
    @get:JvmName("instanceValue")
    val instance: T get() = getValue()
    open fun getInstance(owner: A): T = get(owner)
    fun getInstanceWith(owner: A): T = get(owner)
    fun getOrCreate(owner: A): T = get(owner)
    fun init(owner: A): T = get(owner)
    fun create(owner: A): T = get(owner)

}
