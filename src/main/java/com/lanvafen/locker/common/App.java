/*
 * Application subclass that keeps itself in a static field for global context access, then starts
 * the executor and queues InitTask in the background.
 */
package com.lanvafen.locker.common;

import android.app.Application;

public class App extends Application {

    private static App instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppExecutor.init();
        AppExecutor.runInBackground(new InitTask(this));
    }
}
