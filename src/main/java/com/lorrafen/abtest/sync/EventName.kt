/*
 * Analytics event names; each constant's name is sent as written.
 */
package com.lorrafen.abtest.sync

enum class EventName {
    ab_group
}
