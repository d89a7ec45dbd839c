/*
 * Parameter keys for the ab_group event, naming its test and group values.
 */
package com.lorrafen.abtest.sync

enum class EventParam {
    group,
    test
}
