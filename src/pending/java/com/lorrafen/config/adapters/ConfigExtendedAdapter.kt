/*
 * Passes type and path unchanged to ConfigAdapter, and its companion object is empty.
 */
package com.lorrafen.config.adapters

class ConfigExtendedAdapter<T : Any>(type: Class<T>, path: List<String>) : ConfigAdapter<T>(type, path) {
    companion object
}
