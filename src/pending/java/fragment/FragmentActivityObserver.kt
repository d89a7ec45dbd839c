package fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import activity.ActivityTracker
import com.lorrafen.lifecycle.fragment.FragmentLifecycleAdapter
import nl.r_2

/**
 * Emits fragment lifecycle events of the given activity. The adapter is unregistered when the
 * tracker subscription, limited to the first event 202 of that activity, is disposed.
 */
internal class FragmentActivityObserver(
    private val activityTracker: ActivityTracker
) : FragmentResultObserver {

    /**
     * The adapter is registered before the observable is returned, so events right after this call
     * are not lost.
     */
    override fun observeFragmentResults(activity: FragmentActivity): r_2<Pair<Int, Fragment>> {
        val fragmentLifecycleAdapter = FragmentLifecycleAdapter().apply {
            register(activity)
        }

        activityTracker.observeActivities()
            .G { activityPair ->
                activityPair.first == 202
            }
            .G { activityPair ->
                activityPair.second == activity
            }
            .E0(1L)
            .z {
                // This is the only place the adapter is unregistered from the activity.
                fragmentLifecycleAdapter.unregister(activity)
            }
            .v0()

        return fragmentLifecycleAdapter.asObservable()
    }
}
