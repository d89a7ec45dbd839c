/*
 * toString yields each constant's label rather than its enum name.
 */
package mp

enum class Direction(private val label: String) {

    IN("in"),

    OUT("out"),

    INV("");

    override fun toString(): String {
        return label
    }
}
