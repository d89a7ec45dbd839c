/*
 * Fetches the Firebase instance token once per instance and shares it. The fetch runs on an IO
 * thread and is retried with the listed delays. The result is cached, so each caller of
 * getFCMToken gets the same token, or the same final error, on the main thread. The constructor
 * starts the fetch right away.
 */
package com.lorrafen.nonogram.color.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import util.rx.retry.RetryWithDelay;

public class FirebaseUtils {
    /**
     * Passed to RetryWithDelay; willScheduleRetry logs each chosen delay in seconds.
     */
    private static final int[] retryDelays = new int[]{5, 15, 30, 300};
    private final Single<String> tokenObservable = createTokenObservable()
            .cache();

    public FirebaseUtils() {
        // Subscribing here starts the cached fetch eagerly. The empty error handler stops an
        // unhandled-error report, since doOnError already logs the failure.
        this.tokenObservable.subscribe(token -> { }, error -> { });
    }

    private Single<String> createTokenObservable() {
        return Single.create((SingleEmitter<String> emitter) -> {
            try {
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        emitter.onSuccess(task.getResult().getToken());
                        Log.v("FCM->Adjust", "Identification. FCM Token: " + task.getResult().getToken());
                    } else {
                        emitter.onError(task.getException());
                    }
                });
            } catch (Exception e) {
                emitter.onError(e);
            }
        })
                .subscribeOn(Schedulers.io())
                .retryWhen(new RetryWithDelay(retryDelays) {
                    @Override
                    public void willScheduleRetry(int delay) {
                        Log.v("FCM->Adjust", String.format("FCM token will retry in %d(s)", delay));
                    }
                })
                .doOnError(error -> Log.e("FCM->Adjust", "Identification. Error on FCM token fetch", error));
    }

    public Single<String> getFCMToken() {
        return tokenObservable
                .observeOn(AndroidSchedulers.mainThread());
    }
}
