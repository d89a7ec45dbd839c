/*
 * Base for billing events: a name plus a mutable string map that subclass constructors fill with
 * parameters.
 */
package com.lorrafen.billing.event

abstract class BillingEvent(val name: String) {

    val params: MutableMap<String, String> = HashMap()

    override fun toString(): String {
        return "BillingEvent{" +
                "name='" + name + '\'' +
                ", params=" + params +
                '}'
    }

    companion object {

        @JvmStatic
        protected val productIdParam: String = "productId"
    }
}
