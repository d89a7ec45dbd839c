package com.lorrafen.unity;

import java.util.concurrent.Executors;

import nl.x_2;

import om.a_2;

public final class UnitySchedulers {

    /**
     * A single-thread executor, so tasks run one at a time, in submission order, on
     * "Unity-Plugin-Thread".
     */
    private static final x_2 scheduler = a_2.b(
            Executors.newSingleThreadExecutor(UnitySchedulers::newUnityThread)
    );

    private static Thread newUnityThread(final Runnable runnable) {
        return new Thread(runnable, "Unity-Plugin-Thread");
    }

    public static x_2 single() {
        return scheduler;
    }
}
