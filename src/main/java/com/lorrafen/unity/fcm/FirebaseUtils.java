/*
 * Fetches the Firebase Cloud Messaging token once per instance and shares the result with every
 * caller. The constructor builds a retrying, cached Single and subscribes to it at once, so the
 * fetch starts when the object is created. Later calls to getFCMToken attach to that cached Single
 * and get the same token, or the same final error, delivered on the Android main thread.
 */
package com.lorrafen.unity.fcm;

import android.util.Log;

import com.lorrafen.rx.RetryWithDelay;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FirebaseUtils
{
    private final Single<String> fcmToken;

    /**
     * Handed to RetryWithDelay; each retry it schedules is reported through willScheduleRetry
     * below.
     */
    private static final int[] retryDelays = {5, 15, 30, 300};

    public FirebaseUtils()
    {
        // cache() makes every subscriber share one upstream run and replays its outcome, so the
        // token request is not repeated for each caller.
        fcmToken = createTokenSource().cache();

        // Subscribes eagerly with empty handlers so the fetch starts now; the empty error handler
        // keeps a failed fetch from being reported as unhandled.
        fcmToken.subscribe(token -> { }, err -> { });
    }

    public Single<String> getFCMToken()
    {
        // Only moves delivery to the main thread; the fetch itself keeps running on the io
        // scheduler.
        return fcmToken.observeOn(AndroidSchedulers.mainThread());
    }

    private Single<String> createTokenSource()
    {
        // Turns the callback-based Firebase Task into a Single: success emits the token, a failed
        // task emits its exception, and anything thrown while starting the request also becomes an
        // error.
        return Single
                .create((SingleEmitter<String> emitter) -> {
                    try
                    {
                        FirebaseInstanceId
                                .getInstance()
                                .getInstanceId()
                                .addOnCompleteListener(task -> {
                                    if(task.isSuccessful())
                                    {
                                        String newFcmToken = task.getResult().getToken();
                                        emitter.onSuccess(newFcmToken);
                                        Log.v("FCM->Adjust", "Identification. FCM Token: " + task.getResult().getToken());
                                    }
                                    else
                                    {
                                        emitter.onError(task.getException());
                                    }
                                });
                    }
                    catch (Exception err)
                    {
                        emitter.onError(err);
                    }
                })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(retryDelays, false) {
                    @Override
                    public void willScheduleRetry(int delayInSeconds)
                    {
                        Log.v("FCM->Adjust", String.format("FCM token will retry in %d(s)", delayInSeconds));
                    }
                })
                .doOnError((err) ->
                {
                    Log.e("FCM->Adjust", "Identification. Error on FCM token fetch", err);
                });
    }
}
