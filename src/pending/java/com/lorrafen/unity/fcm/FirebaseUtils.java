package com.lorrafen.unity.fcm;

import android.util.Log;

import com.lorrafen.rx.RetryWithDelay;
import com.google.firebase.iid.FirebaseInstanceId;

import g.a.o0.a_2;
import g.a.y;
import g.a.z;

public class FirebaseUtils
{
    private final y<String> fcmToken;

    /**
     * Waits between attempts, in the order they are used. Each value is logged as seconds before
     * its retry.
     */
    private static final int[] retryDelays = {5, 15, 30, 300};

    public FirebaseUtils()
    {
        fcmToken = createTokenSource().g();

        fcmToken.I();
    }

    public y<String> getFCMToken()
    {
        return fcmToken.D(g.a.d0.b.a_2.a());
    }

    private y<String> createTokenSource()
    {
        return y
                .h((z<String> emitter) -> {
                    // Exceptions thrown while starting the request are sent to the emitter, so the
                    // retry chain sees them like a failed task.
                    try
                    {
                        FirebaseInstanceId
                                .i()
                                .j()
                                .b(task -> {
                                    // The source succeeds only with a token from a successful
                                    // task. Otherwise the task's error goes to the retry logic.
                                    if(task.p())
                                    {
                                        String newFcmToken = task.l().a();
                                        emitter.onSuccess(newFcmToken);
                                        Log.v("FCM->Adjust", "Identification. FCM Token: " + task.l().a());
                                    }
                                    else
                                    {
                                        emitter.onError(task.k());
                                    }
                                });
                    }
                    catch (Exception err)
                    {
                        emitter.onError(err);
                    }
                })
                .L(a_2.c())
                .H(new RetryWithDelay(retryDelays) {
                    @Override
                    public void willScheduleRetry(int delayInSeconds)
                    {
                        Log.v("FCM->Adjust", String.format("FCM token will retry in %d(s)", delayInSeconds));
                    }
                })
                .m((err) ->
                {
                    // This runs only when an error reaches this point. It logs the error and does
                    // not handle it.
                    Log.e("FCM->Adjust", "Identification. Error on FCM token fetch", err);
                });
    }
}
