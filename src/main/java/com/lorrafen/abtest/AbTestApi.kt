package com.lorrafen.abtest

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Each test name maps to at most one group. getCurrentAbTestGroup reads it at once and may return
 * null, applyAbGroup leaves an existing group untouched, and getAbTestGroupWithTimeout falls back
 * to outGroup instead of ending with an error.
 */
interface AbTestApi {
    /**
     * Provides all current ab groups by test name.
     */
    fun getAllAbTests(): Observable<Map<String, String>>

    /**
     * Provides the group of the specified test each time it is set or changed.
     *
     * @param testName test name to fetch group.
     * @return group for specified test.
     */
    fun getAbTestGroup(testName: String): Observable<String>

    /**
     * Provides the group of the specified test in [Single].
     *
     * @param testName test name to fetch group.
     * @param outGroup group that is applied if the requested group can not be fetched.
     * @param timeoutMillis Timeout to wait for the group.
     * @param waitConnection Set true to wait for the group even if there is no active connection.
     * @return group for specified test.
     */
    fun getAbTestGroupWithTimeout(
        testName: String,
        outGroup: String,
        timeoutMillis: Long,
        waitConnection: Boolean
    ): Single<String>

    /**
     * Provides current group for specified test.
     *
     * @param testName test name to fetch group.
     *
     * @return group for specified test or null if the test has no group.
     */
    fun getCurrentAbTestGroup(testName: String): String?

    /**
     * Applies specified group if the test has no group yet.
     *
     * @param testName test name to apply.
     * @param groupName group to apply.
     */
    fun applyAbGroup(testName: String, groupName: String)
}
