/*
 * Background task that fills LockManager.installedPackages, then posts the optional callback to
 * the main thread so that the callback sees the loaded list.
 */
package com.lanvafen.locker.common.viewmodel;

import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.system.LaunchIntents;

class PackageLoader implements Runnable {
    final LockManager manager;
    final Runnable callback;

    PackageLoader(LockManager manager, Runnable runnable) {
        this.manager = manager;
        callback = runnable;
    }

    @Override
    public void run() {
        manager.installedPackages =
                LaunchIntents.getSystemPackages(manager.service);
        if (callback != null) {
            AppExecutor.runOnMainThread(callback);
        }
    }
}
