/*
 * Turns an event into one line of the form name: key=value, key=value, in the key set's iteration
 * order.
 */
package com.lorrafen.stability.crashlytics

import com.lorrafen.analytics.event.Event

internal object EventFormatter {

    fun format(event: Event): String {
        val builder = StringBuilder(event.name)

        val keys = event.data.keySet()
        val it = keys.iterator()
        // With no data the result is just the name, e.g. "start"; with a=1 it becomes "start:
        // a=1".
        if (it.hasNext()) {
            builder.append(": ")
        }

        while (it.hasNext()) {
            val p = it.next()
            builder.append(p)
            builder.append('=')
            builder.append(event.data[p])
            if (it.hasNext()) {
                builder.append(", ")
            }
        }
        return builder.toString()
    }
}
