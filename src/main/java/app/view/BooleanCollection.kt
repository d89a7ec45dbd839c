/*
 * Reduces a collection of booleans to true or false when every element agrees, and to null when
 * they are mixed.
 */
package app.view

internal fun Collection<Boolean>.consensus(): Boolean? {
    val noFalseElement = all { it }
    val noTrueElement = all { !it }
    // An empty collection passes both checks, and this branch is tested first, so it yields false.
    return if (noTrueElement) false
    else if (noFalseElement) true
    else null
}
