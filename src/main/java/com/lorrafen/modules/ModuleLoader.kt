/*
 * Brings up the app's modules once, and only in the main process. init is reached from both
 * ModulesInitializer.onCreate and ModularApplication.onCreate; the initialized flag turns the
 * later call into a no-op. It installs a global Rx error handler, starts Firebase, then creates
 * the modules in a fixed order and finally logs the Firebase instance id to Crashlytics.
 */
package com.lorrafen.modules

import advertising.AdIdProvider
import android.content.Context
import com.lorrafen.abtest.AbTestManager
import com.lorrafen.activity.ActivityTracker
import com.lorrafen.analytics.AnalyticsManager
import com.lorrafen.analytics.EventRegistry
import com.lorrafen.battery.BatteryManager
import com.lorrafen.config.ConfigManager
import com.lorrafen.consent.ConsentController
import com.lorrafen.lanvitec.internal.LanviTec
import com.lorrafen.identification.IdentificationProvider
import com.lorrafen.modules.logging.ModulesModule
import com.lorrafen.rate.RateModule
import com.lorrafen.stability.core.StabilityService
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import io.reactivex.plugins.RxJavaPlugins

internal object ModuleLoader {

    /**
     * Set only as the last step of init, so if any step throws, the flag stays false and a later
     * call reruns the whole sequence.
     */
    @Volatile
    private var initialized = false

    private fun reportError(error: Throwable) {
        // A throwable without a message is logged with an empty text, but the throwable itself is
        // still passed on.
        ModulesModule.logSevereWithThrowable(error.message ?: "", error)
    }

    private fun logMessage(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    /**
     * Init all parts of application
     */
    @Synchronized
    fun init(context: Context) {
        // Both conditions are checked under the object's lock, so concurrent callers cannot start
        // the modules twice.
        if (!initialized && ModularApplication.isMainProcess(context)) {
            // Install a global Rx error handler unless one is already set
            if (!RxJavaPlugins.isLockdown() && RxJavaPlugins.getErrorHandler() == null) {
                RxJavaPlugins.setErrorHandler(::reportError)
            }

            FirebaseApp.initializeApp(context)
            ActivityTracker.holder.init(context)
            IdentificationProvider.getInstanceWith(context)
            // The old-generation ids that the config request's device info reads without a context.
            AdIdProvider.getInstance(context)
            ConfigManager.getInstanceWithContext(context)
            AbTestManager.factory.create(context)

            // This must follow the two creation calls above, because it reads both instances back
            // through getInstance() and factory.get().
            ConfigManager.getInstance().addServerParamsProvider(
                AbTestManager.factory.get().groupsStream
            )

            ConsentController.Factory.init(context)
            EventRegistry.subscribe(AnalyticsManager.create(context))
            LanviTec.factory.init(context)
            BatteryManager.FACTORY.init(context)

            StabilityService.init(context)
            RateModule.factory.init(context)

            // No error callback is given, so a failure of this Single goes to the RxJava global
            // error handler, which is reportError when it was installed above.
            IdentificationProvider.getInstance().firebaseInstanceIdSingle
                .doOnSuccess { logMessage(it) }
                .subscribe()

            initialized = true
        }
    }
}
