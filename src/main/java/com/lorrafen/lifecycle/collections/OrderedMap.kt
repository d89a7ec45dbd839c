/*
 * Keeps a list of keys in first-insertion order beside the map entries, so that keys and values
 * can also be read by position. The put, remove and clear overrides update that list before
 * delegating to the map.
 */
package com.lorrafen.lifecycle.collections

/**
 * LinkedHashMap with access by order index for keys and values.
 */
internal class OrderedMap<K, V : Any> : LinkedHashMap<K, V>() {

    private val orderedKeys: MutableList<K> = mutableListOf()

    override fun put(
        key: K,
        value: V
    ): V? {
        // Only new keys are appended, so replacing a value keeps the key's position: put(a,1),
        // put(b,2), put(a,3) gives keyAt(0)=a and valueAt(0)=3.
        if (!containsKey(key)) {
            orderedKeys.add(key)
        }
        return super.put(key, value)
    }

    override fun remove(key: K): V? {
        // Removing a key shifts every later index down by one.
        orderedKeys.remove(key)
        return super.remove(key)
    }

    override fun remove(
        key: K,
        value: V
    ): Boolean {
        val removed = super.remove(key, value)
        if (removed) {
            orderedKeys.remove(key)
        }
        return removed
    }

    override fun clear() {
        orderedKeys.clear()
        super.clear()
    }

    fun keyAt(index: Int): K {
        return orderedKeys[index]!!
    }

    fun valueAt(index: Int): V {
        return get(orderedKeys[index])!!
    }
}
