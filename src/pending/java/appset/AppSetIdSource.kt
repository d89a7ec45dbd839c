package appset

import nl.r_2
import nl.y_2

/**
 * Exposes the App Set ID in three forms, all backed by one source.
 */
internal interface AppSetIdSource {
    fun getIdObservable(): r_2<String>
    fun getIdSingle(): y_2<String>
    fun getId(): String
}
