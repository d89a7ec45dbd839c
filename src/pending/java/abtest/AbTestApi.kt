package abtest

import network.ParamsProvider
import nl.r_2

interface AbTestApi {

    /**
     * Get all available ab test groups.
     *
     * @return Observable with [Map] of ab test groups, where key is ab test name and value is ab group name.
     */
    fun getAllAbTests(): r_2<Map<String, String>>

    /**
     * Get ab test group by ab test name.
     *
     * @param testName ab test name
     * @return Observable with ab test group name.
     */
    fun getAbTest(testName: String): r_2<String>

    /**
     * Gets observable to track changes of ab test configuration.
     *
     * @return Observable with the empty emission, once ab test configuration is changed.
     */
    fun observeChanges(): r_2<Unit>

    /**
     * Apply ab test group by ab test name.
     *
     * @param testName ab test name
     * @param groupName ab group name
     */
    fun applyGroup(testName: String, groupName: String)

    /**
     * Observable of the current ab test groups, keyed by ab test name with the ab group name as
     * value.
     */
    fun observeAllAbTests(): r_2<Map<String, String>>

    fun getEventSource(): ParamsProvider

    /**
     * Synchronous lookup; returns null when no group is held for the test name.
     */
    fun getAbTestGroup(testName: String): String?
}
