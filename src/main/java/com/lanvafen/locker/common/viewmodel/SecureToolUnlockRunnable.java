/*
 * Deferred call to launchSecureTool, which openToolUnlocked queues while installedPackages is
 * still loading.
 */
package com.lanvafen.locker.common.viewmodel;

class SecureToolUnlockRunnable implements Runnable {
    final LockManager manager;

    SecureToolUnlockRunnable(LockManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.launchSecureTool();
    }
}
