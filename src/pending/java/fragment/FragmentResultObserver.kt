package fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import nl.r_2

internal interface FragmentResultObserver {

    /**
     * Each emission pairs an Int with the fragment it concerns.
     */
    fun observeFragmentResults(activity: FragmentActivity): r_2<Pair<Int, Fragment>>
}
