/*
 * Turns this A/B test's group, read from AbTestApi, into a UiVariant; both paths go through
 * UiTestGroup.getByName, so unknown names map through OUT to NATIVE.
 */
package com.lorrafen.consent.abtest

import com.lorrafen.abtest.AbTestApi
import io.reactivex.Maybe
import io.reactivex.Single

internal class AbTestUiVariantProvider(
    private val abTestApi: AbTestApi
) : UiVariantProvider {

    override val uiVariant: Maybe<UiVariant>
        get() {
            val group = abTestApi.getCurrentAbTestGroup(AB_TEST_CODE)
            // A null or empty group means none is assigned yet, so the Maybe completes empty.
            return if (group.isNullOrEmpty()) {
                Maybe.empty()
            } else {
                Maybe
                    .just(group)
                    .map { UiTestGroup.getByName(it).uiVariant }
            }
        }

    override fun distributeUiVariant(): Single<UiVariant> {
        // Any returned group name, OUT's included, resolves through getByName.
        return abTestApi.getAbTestGroupWithTimeout(AB_TEST_CODE, UiTestGroup.OUT.group, 3000L, false)
            .map { UiTestGroup.getByName(it).uiVariant }
    }

    private companion object {
        private const val AB_TEST_CODE = "ab_gdrp_ui"
    }
}
