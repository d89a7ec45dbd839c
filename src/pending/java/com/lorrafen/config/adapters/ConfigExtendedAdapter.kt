package com.lorrafen.config.adapters

/**
 * This adds only an empty companion, so extension functions can target
 * ConfigExtendedAdapter.Companion.
 */
class ConfigExtendedAdapter<T> : ConfigAdapter<T>() {
    companion object
}
