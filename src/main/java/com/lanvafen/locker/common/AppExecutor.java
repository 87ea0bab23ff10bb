/*
 * A static pair of a cached thread pool and a main-looper Handler. runInBackground and execute
 * give work to the pool. The three runOn methods post to the main thread, one of them after a
 * delay. Both fields stay null until init runs. Calling init again keeps the existing pool but
 * replaces the Handler.
 */
package com.lanvafen.locker.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool and posts results to the main looper. App calls init() first.
 */
public class AppExecutor {

    private static ExecutorService executor;

    private static Handler mainHandler;

    public static void init() {
        if (executor == null) {
            // A cached pool reuses idle threads and starts a new one whenever none is free, so
            // background tasks never wait in a queue.
            executor = Executors.newCachedThreadPool();
        }
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        // delayMillis is counted from now on the main looper's uptime clock, so 500 runs the task
        // about half a second later.
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
