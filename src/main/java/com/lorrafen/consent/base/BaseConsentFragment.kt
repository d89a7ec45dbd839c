/*
 * Base fragment for consent screens that sets a 300 ms Z-axis shared-axis transition, forward on
 * enter and backward on return. It reports every resume to its view model through markResumed, so
 * subclasses must supply viewModel by the time onResume runs. The layoutId constructor lets
 * Fragment inflate that layout.
 */
package com.lorrafen.consent.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.google.android.material.transition.MaterialSharedAxis

/**
 * Base [Fragment] with enter and return transitions.
 */
internal abstract class BaseConsentFragment<ViewModelT : BaseConsentViewModel<*>> : Fragment {

    abstract val viewModel: ViewModelT

    constructor()
    constructor(layoutId: Int) : super(layoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            duration = TRANSITION_TIME_MILLIS
        }
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false).apply {
            duration = TRANSITION_TIME_MILLIS
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.markResumed()
    }

    companion object {
        private const val TRANSITION_TIME_MILLIS = 300L
    }
}
