package com.lorrafen.net

/**
 * Supplies request parameters. BaseNetworkRequest merges them, and later keys overwrite earlier
 * ones.
 */
interface ParamsProvider {

    /**
     * Returns a set of parameters
     */
    fun getParams(): Map<String, String>
}
