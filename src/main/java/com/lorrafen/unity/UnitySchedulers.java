/*
 * Shares one RxJava scheduler backed by a single-thread executor, so work on it runs one task at a
 * time, in submission order, on a thread named "Unity-Plugin-Thread".
 */
package com.lorrafen.unity;

import java.util.concurrent.Executors;

import io.reactivex.Scheduler;

import io.reactivex.schedulers.Schedulers;

public final class UnitySchedulers {

    private static final Scheduler scheduler = Schedulers.from(
            Executors.newSingleThreadExecutor(UnitySchedulers::newUnityThread)
    );

    private static Thread newUnityThread(final Runnable runnable) {
        return new Thread(runnable, "Unity-Plugin-Thread");
    }

    public static Scheduler single() {
        return scheduler;
    }
}
