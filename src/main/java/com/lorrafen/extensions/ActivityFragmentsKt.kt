/*
 * Removes every fragment held by the support fragment manager, then empties its back stack.
 */
package com.lorrafen.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager

@Suppress("NOTHING_TO_INLINE")
internal inline fun AppCompatActivity.removeAllFragments() {
    // Each fragment is removed in its own transaction, and commit only schedules it, so removal
    // may still be pending when this returns.
    supportFragmentManager.fragments.forEach { fragment ->
        supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commit()
    }
    // A null name with the inclusive flag pops every back-stack entry.
    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
}
