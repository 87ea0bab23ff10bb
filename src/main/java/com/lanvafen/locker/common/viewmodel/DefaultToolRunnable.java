/*
 * Deferred call to launchToolInObserver, which openTool queues while installedPackages is still
 * loading.
 */
package com.lanvafen.locker.common.viewmodel;

class DefaultToolRunnable implements Runnable {
    final LockManager manager;

    DefaultToolRunnable(LockManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.launchToolInObserver();
    }
}
