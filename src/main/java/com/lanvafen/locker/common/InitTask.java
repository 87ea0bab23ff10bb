/*
 * Does one-time startup setup on the background thread that App queues it to. ScreenUtils.init
 * refuses the main thread, and the directories are made before the crash handler that writes logs
 * into them.
 */
package com.lanvafen.locker.common;

import com.lanvafen.locker.common.viewmodel.GuideManager;
import com.lanvafen.locker.mvp.VSHttpHelper;

class InitTask implements Runnable {
    final App app;

    InitTask(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        StoragePaths.createDirs();
        CrashHandler.install();
        VSHttpHelper.init(app.getApplicationContext());
        ScreenUtils.init(app.getApplicationContext());
        GuideManager.init(app.getApplicationContext());
    }
}
