/*
 * Holds analytics property values; empty() yields one whose segment is null.
 */
package analytics.properties

internal data class PropertiesConfig(
    val segment: String?
) {

    companion object {
        fun empty() = PropertiesConfig(segment = null)
    }
}
