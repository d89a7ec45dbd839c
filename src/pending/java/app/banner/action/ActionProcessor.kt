/*
 * Lets a processor claim a banner action by its text and banner type, then rewrite it.
 */
package app.banner.action

import nl.y_2

internal interface ActionProcessor {

    fun process(action: String): y_2<String>

    fun canHandle(action: String, bannerType: String): Boolean
}
