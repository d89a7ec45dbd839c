/*
 * Loads classes by name and creates instances of them reflectively, checked against an expected
 * supertype, so callers can use optional classes without a compile-time reference to them.
 */
package com.lorrafen.ads.fragmentation

import java.lang.reflect.InvocationTargetException

internal object FragmentReflection {

    /**
     * Any load failure, including linkage errors, counts as unavailable; Class.forName also runs
     * the class's static initializer on first load.
     */
    fun isClassAvailable(className: String): Boolean = try {
        Class.forName(className)
        true
    } catch (ignored: Throwable) {
        false
    }

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    /**
     * getDeclaredConstructor also finds non-public constructors and isAccessible lets newInstance
     * call them; an exception thrown inside the constructor arrives wrapped in
     * InvocationTargetException.
     */
    fun <T> newInstanceWithArgs(
        className: String,
        superClass: Class<out T>,
        classes: Array<Class<*>>,
        parameters: Array<Any>
    ): T = Class.forName(className)
        .asSubclass(superClass)
        .getDeclaredConstructor(*classes)
        .apply { isAccessible = true }
        .newInstance(*parameters)

    @Throws(
        ClassNotFoundException::class,
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun <T> newInstance(
        className: String,
        superclass: Class<out T>
    ): T = Class.forName(className)
        .asSubclass(superclass)
        .getDeclaredConstructor()
        .apply { isAccessible = true }
        .newInstance()
}
