/*
 * Base for named billing events whose details travel as a mutable string map that subclasses fill
 * in their constructors.
 */
package billing.events

abstract class BillingEvent(val name: String) {

    val params: MutableMap<String, String> = HashMap()

    override fun toString(): String {
        return "BillingEvent{" +
                "name='" + name + '\''.toString() +
                ", params=" + params.toString() +
                '}'.toString()
    }

    companion object {

        @JvmStatic
        protected val productIdKey = "productId"
    }
}
