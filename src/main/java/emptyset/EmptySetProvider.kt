/*
 * Returns an empty read-only set on every call.
 */
package emptyset

object EmptySetProvider {
    fun getEmptySet(): Set<Any> { return emptySet() }
}
