/*
 * Bridges the consent controller to Unity. Static Unity-callable entry points open consent
 * screens, report the consent flag, and forward controller streams to Unity as named messages on
 * the Unity single scheduler. HasConsent can only become true after ConsentInit has subscribed and
 * the command stream has completed. Deleting user data is a handshake: the registered DataCleaner
 * returns a pending subject and sends EDeleteUserData to Unity, and DeleteUserDataFinished later
 * completes that subject.
 */
package com.lorrafen.consent2.unity

import com.lorrafen.analytics.event.Event
import com.lorrafen.unity.UnityCallable
import com.lorrafen.unity.UnityMessage
import com.lorrafen.unity.UnitySchedulers
import com.lorrafen.consent.ConsentController
import com.lorrafen.consent.log.ConsentLog as ConsentLogger
import io.reactivex.Completable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.CompletableSubject
import storage.DataCleaner
import java.util.concurrent.atomic.AtomicBoolean

@UnityCallable
@Suppress("FunctionOnlyReturningConstant")
internal object ConsentPlugin {

    private val consent: ConsentController = ConsentController.get()

    /**
     * Guards SubscribeOnConsentChanges so that at most one EConsent subscription is made, even if
     * calls come from several threads.
     */
    private val subscribed = AtomicBoolean(false)

    private var hasConsent = AtomicBoolean(false)

    /**
     * Holds the subject from the latest clearData call so that DeleteUserDataFinished can complete
     * it; it stays null until a cleaner has run.
     */
    private var deleteUserDataEmitter: CompletableSubject? = null

    @UnityCallable
    @JvmStatic
    fun ShowPrivacySettings() {
        consent.showSettingsScreen()
    }

    @UnityCallable
    @JvmStatic
    fun ShowTerms() {
        consent.showConsentScreen()
    }

    @UnityCallable
    @JvmStatic
    fun ShowPrivacyPolicy() {
        consent.showCcpaScreen()
    }

    @UnityCallable
    @JvmStatic
    fun HasConsent(): Boolean {
        return hasConsent.get()
    }

    @UnityCallable
    @JvmStatic
    fun ConsentInit() {
        // Each show request becomes an EContactSupport message on the Unity scheduler, and errors
        // are only logged.
        consent.observeShowRequests()
            .observeOn(UnitySchedulers.single())
            .subscribeBy({ ConsentLogger.w("Error received in stream EContactSupport", it) }) {
                UnityMessage("EContactSupport").send()
            }

        // The flag is set only when the command stream completes, and items and errors are ignored
        // here.
        consent.observeCommands()
            .observeOn(UnitySchedulers.single())
            .subscribeBy(onComplete = {
                hasConsent.set(true)
            })
    }

    @UnityCallable
    @JvmStatic
    fun SendEventWithConsentParams(eventName: String) {
        Event.PlainEventBuilder(eventName).apply {
            // The tracker adds the consent parameters to the builder before the event is built and
            // sent.
            consent.consentTracker.enrichEvent(this)
        }.buildEvent().send()
    }


    @UnityCallable
    @JvmStatic
    fun SubscribeOnConsentChanges() {
        // Only the first caller wins the compareAndSet, so later calls do nothing.
        if (subscribed.compareAndSet(false, true)) {
            consent.observeCommands()
                .observeOn(UnitySchedulers.single())
                .subscribeBy({ ConsentLogger.w("Error received in stream EConsent", it) }) {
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
            override fun clearData(): Completable {
                // The returned subject stays uncompleted, which keeps the data clear pending until
                // Unity calls DeleteUserDataFinished.
                return CompletableSubject.create()
                    .also {
                        deleteUserDataEmitter = it
                    }.apply {
                        // The subject is stored before this message is scheduled, so the Unity
                        // reply finds it.
                        Completable.fromAction { sendDeleteUserDataMessage() }
                            .subscribeOn(UnitySchedulers.single())
                            .subscribe()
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
        // If no clear has been requested, the field is null and this call does nothing.
        deleteUserDataEmitter?.onComplete()
    }
}
