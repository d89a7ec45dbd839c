/*
 * Enum type whose only constant is ad_count.
 */
package com.lorrafen.analytics

enum class CounterType {
    ad_count
}
