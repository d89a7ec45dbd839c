/*
 * Decides when to show an app rating prompt and launches it. Both tryShowRate variants raise a
 * persistent trigger counter in RateStorage and ask storage whether the configured schedule allows
 * a prompt. If it does, showRateDialog starts RateActivity on the resumed activity, counts the
 * view, logs an analytics event and emits on dialogEvents. The config starts as EmptyRateConfig
 * and is replaced whenever ConfigManager emits one. showDialog instead builds the dialog directly
 * for a given activity, wiring storage, analytics and dialogEvents into its callback.
 */
package com.lorrafen.rate

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.clock.RequiredLazy
import com.lorrafen.config.ConfigManager
import com.lorrafen.rate.analytics.RateEvent
import com.lorrafen.rate.analytics.RateEventLogger
import com.lorrafen.rate.config.RateConfig
import com.lorrafen.rate.config.EmptyRateConfig
import com.lorrafen.rate.config.RateConfigAdapter
import com.lorrafen.rate.config.RateConfigImpl
import com.lorrafen.rate.log.RateLog
import com.lorrafen.rate.storage.RateSharedPreferencesStorage
import com.lorrafen.rate.storage.RateStorage
import com.lorrafen.rate.ui.RateActivity
import com.lorrafen.rate.ui.RateCallbackImpl
import com.lorrafen.rate.ui.RateDialogFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class RateModule private constructor(context: Context) {

    /**
     * Instances are obtained only through the companion, which passes a Context to the private
     * constructor.
     */
    companion object factory : RequiredLazy<RateModule, Context>(::RateModule)

    private val storage: RateStorage
    private val analytics: RateEventLogger
    /**
     * Emits 1 each time showRateDialog launches RateActivity; it is also handed to
     * RateCallbackImpl in showDialog and exposed through getEvents.
     */
    private val dialogEvents: PublishSubject<Int>

    /**
     * Holds EmptyRateConfig until ConfigManager emits, then is replaced by updateConfig on a
     * computation thread.
     */
    private var config: RateConfig

    init {
        // Storage is built from the application context rather than the context that was passed
        // in.
        val applicationContext = context.applicationContext

        storage = RateSharedPreferencesStorage(applicationContext)
        config = EmptyRateConfig()
        dialogEvents = PublishSubject.create()
        analytics = RateEventLogger(settings = storage)

        // The subscription is never disposed, so config updates keep applying for the module's
        // lifetime.
        ConfigManager.getInstance()
            .observeConfig(RateConfigImpl::class.java, RateConfigAdapter())
            .subscribeOn(Schedulers.computation())
            .doOnNext {
                updateConfig(it)
            }
            .subscribe()

        RateLog.config("Rate module is initialized")
    }

    fun getEvents(): Observable<Int> {
        return dialogEvents
    }

    fun tryShowRate(): Boolean {
        if (!config.isEnabled) {
            RateLog.fine("Unable to create rate dialog: disabled in config")
            return false
        }

        if (storage.rateDisabled) {
            RateLog.fine("Unable to create rate dialog: functionality completed")
            return false
        }

        // Every call that passes the two checks counts as a trigger even if no dialog follows,
        // e.g. rateCount 4 becomes 5 before the schedule is checked.
        val count = storage.rateCount + 1
        storage.rateCount = count

        // shouldShowRate may itself set rateDisabled when viewCount has already reached the limit.
        return if (!storage.shouldShowRate(config)) {
            RateLog.config("Rate dialog was skipped, rateCount = $count")
            false
        } else {
            showRateDialog()
        }
    }

    fun tryShowRateDelayed(delay: Long): Boolean {
        if (!config.isEnabled) {
            RateLog.fine("Unable to create rate dialog: disabled in config")
            return false
        }

        if (storage.rateDisabled) {
            RateLog.fine("Unable to create rate dialog: functionality completed")
            return false
        }

        val count = storage.rateCount + 1
        storage.rateCount = count

        return if (!storage.shouldShowRate(config)) {
            RateLog.config("Rate dialog was skipped, rateCount = $count")
            false
        } else {
            // Returns true as soon as the timer is scheduled, so a later failure in
            // showRateDialog, such as no resumed activity, is not reported to the caller.
            Observable
                .timer(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    showRateDialog()
                }
                .subscribe()
            true
        }
    }

    /**
     * Creates the rate dialog for the given activity and shows it.
     */
    fun showDialog(activity: Activity) {
        // Local copy, so the callback's version and the dialog use the same config even if
        // updateConfig runs meanwhile.
        val config = config
        val dialogArgs = RateCallbackImpl(
            settings = storage,
            logger = analytics,
            callbackSubject = dialogEvents,
            version = config.version.toString()
        )

        RateDialogFactory.createDialog(activity, config, dialogArgs).show()
    }

    private fun showRateDialog(): Boolean {
        val activity = ActivityTracker.getInstance().activityProvider.resumedActivity

        if (activity == null) {
            RateLog.fine("Unable to create rate dialog: resumed activity is null")
            return false
        }

        // Raised before the event is logged so the event carries the new count; the setter also
        // stores the current rateCount as the last impression, which is the base of
        // shouldShowRate's schedule.
        storage.viewCount = storage.viewCount + 1

        analytics.logEvent(RateEvent.rate_popup_shown, config.version.toString())

        RateLog.config("Rate dialog was shown")

        // E.g. with limit 3, the third shown dialog disables all further prompts.
        if (storage.viewCount >= config.limit) {
            storage.rateDisabled = true
            RateLog.fine("Rate functionality disabled: limit reached")
        }

        val intent = Intent(activity, RateActivity::class.java)
        // Android treats a negative request code as "no result wanted", so this behaves like
        // startActivity.
        activity.startActivityForResult(intent, -1, null)
        dialogEvents.onNext(1)
        return true
    }

    private fun updateConfig(config: RateConfig) {
        this.config = config
        RateLog.fine("Rate config updated $config")
    }
}
