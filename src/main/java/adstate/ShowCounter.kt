/*
 * Declares the contract for reading and replacing a stored show count.
 */
package adstate

interface ShowCounter {
    fun setCount(count: Int)
    fun getCount(): Int
}
