package com.lorrafen.consent2.unity

import app.analytics.events.Event
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import app.consent.ConsentFacade
import app.consent.ConsentManager
import logging.ConsentLogger
import nm.d
import nm.i
import nm.k
import pm.b_2
import storage.DataCleaner
import java.util.concurrent.atomic.AtomicBoolean

@UnityCallable
@Suppress("FunctionOnlyReturningConstant")
internal object ConsentPlugin {

    private val consent: ConsentFacade = ConsentManager.get()

    private val subscribed = AtomicBoolean(false)

    /**
     * Stays false until the observeCommands stream started by ConsentInit completes.
     */
    private var hasConsent = AtomicBoolean(false)

    private var deleteUserDataEmitter: b_2? = null

    @UnityCallable
    @JvmStatic
    fun ShowPrivacySettings() {
        consent.showSettings()
    }

    @UnityCallable
    @JvmStatic
    fun ShowTerms() {
        consent.showConsent()
    }

    @UnityCallable
    @JvmStatic
    fun ShowPrivacyPolicy() {
        consent.showDetails()
    }

    @UnityCallable
    @JvmStatic
    fun HasConsent(): Boolean {
        return hasConsent.get()
    }

    @UnityCallable
    @JvmStatic
    fun ConsentInit() {
        consent.events
            .i0(UnitySchedulers.single())
            .k({ ConsentLogger.d("Error received in stream EContactSupport", it) }) {
                UnityMessage("EContactSupport").send()
            }

        consent.observeCommands()
            .u(UnitySchedulers.single())
            .i(onComplete = {
                hasConsent.set(true)
            })
    }

    @UnityCallable
    @JvmStatic
    fun SendEventWithConsentParams(eventName: String) {
        Event.NamedEventBuilder(eventName).apply {
            consent.adsApi.addConsentParams(this)
        }.build().send()
    }


    @UnityCallable
    @JvmStatic
    fun SubscribeOnConsentChanges() {
        // The compareAndSet guard means repeated calls from Unity subscribe only once, so
        // "EConsent" is not sent several times per change.
        if (subscribed.compareAndSet(false, true)) {
            consent.observeCommands()
                .u(UnitySchedulers.single())
                .d({ ConsentLogger.d("Error received in stream EConsent", it) }) {
                    UnityMessage("EConsent").apply {
                        put("consent", true)
                    }.send()
                }
        }
    }

    @UnityCallable
    @JvmStatic
    fun SubscribeOnDeleteUserData() {
        consent.addHandler(object : DataCleaner {
            override fun clearData(): nl.b_2 {
                return b_2.J()
                    .also {
                        // Kept so that DeleteUserDataFinished can complete it after Unity handles
                        // "EDeleteUserData"; each clearData call replaces the previous one.
                        deleteUserDataEmitter = it
                    }.apply {
                        nl.b_2.r { sendDeleteUserDataMessage() }
                            .B(UnitySchedulers.single())
                            .x()
                    }
            }

            private fun sendDeleteUserDataMessage() {
                UnityMessage("EDeleteUserData").send()
            }
        })
    }

    //This method is called from Unity when "EDeleteUserData" event is processed
    //by Unity code
    @UnityCallable
    @JvmStatic
    fun DeleteUserDataFinished() {
        // Does nothing if clearData has not run yet.
        deleteUserDataEmitter?.onComplete()
    }
}
