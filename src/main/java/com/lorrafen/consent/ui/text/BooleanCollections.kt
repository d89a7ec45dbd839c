/*
 * Folds booleans into a tri-state: false when none are true (also when empty), true when all are,
 * else null.
 */
package com.lorrafen.consent.ui.text

internal fun Collection<Boolean>.combineBooleans(): Boolean? {
    val all = all { it }
    return when {
        none { it } -> false
        all -> true
        else -> null
    }
}

@JvmName("combineBooleansOf")
internal fun combineBooleans(values: Collection<Boolean>): Boolean? = values.combineBooleans()
