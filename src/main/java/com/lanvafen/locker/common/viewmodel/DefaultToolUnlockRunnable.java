/*
 * Deferred call to launchTool, which openToolUnlocked queues while installedPackages is still
 * loading.
 */
package com.lanvafen.locker.common.viewmodel;

class DefaultToolUnlockRunnable implements Runnable {
    final LockManager manager;

    DefaultToolUnlockRunnable(LockManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.launchTool();
    }
}
