/*
 * Defines a contract that maps a fragment activity to an Observable of (Int, Fragment) pairs.
 */
package fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

internal interface FragmentResultObserver {

    fun observeFragmentResults(activity: FragmentActivity): Observable<Pair<Int, Fragment>>
}
