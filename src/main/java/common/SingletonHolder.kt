package common

// The one singleton holder, under the name that this package's callers import.
typealias SingletonHolder<T, A> = com.lorrafen.clock.RequiredLazy<T, A>
