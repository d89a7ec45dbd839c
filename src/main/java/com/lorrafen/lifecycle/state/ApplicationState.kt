/*
 * Defines the two application state codes, BACKGROUND (100) and FOREGROUND (101), as a
 * source-retained IntDef so that lint can check annotated Ints; nameOf turns a code into a log
 * label.
 */
package com.lorrafen.lifecycle.state

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ApplicationState.FOREGROUND,
    ApplicationState.BACKGROUND
)
internal annotation class ApplicationState {

    companion object {

        const val BACKGROUND = 100
        const val FOREGROUND = 101

        fun nameOf(@ApplicationState state: Int): String {
            return when (state) {
                FOREGROUND -> "foreground"
                BACKGROUND -> "background"
                else -> "Not Implemented!"
            }
        }
    }
}
