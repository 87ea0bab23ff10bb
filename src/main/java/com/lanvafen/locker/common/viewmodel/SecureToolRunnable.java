/*
 * Deferred call to launchSecureToolInObserver, which openTool queues while installedPackages is
 * still loading.
 */
package com.lanvafen.locker.common.viewmodel;

class SecureToolRunnable implements Runnable {
    final LockManager manager;

    SecureToolRunnable(LockManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.launchSecureToolInObserver();
    }
}
