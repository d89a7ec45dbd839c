package network

/**
 * Exposes a map of string parameters for implementations to supply.
 */
interface ParamsProvider {

    val params: Map<String, String>
}
