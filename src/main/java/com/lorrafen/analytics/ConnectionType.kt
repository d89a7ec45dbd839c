/*
 * Enum type whose only constant is connection.
 */
package com.lorrafen.analytics

enum class ConnectionType {
    connection
}
