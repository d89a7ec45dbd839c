/*
 * Abstract base that binds the consent request view model type to back-press handling for request
 * screens.
 */
package com.lorrafen.consent.request

import com.lorrafen.consent.base.BaseConsentFragment
import com.lorrafen.consent2.ui.base.navigation.BackPressListener

internal abstract class BaseConsentRequestFragment : BaseConsentFragment<ConsentRequestViewModel>(),
    BackPressListener
