/*
 * Installed as the default uncaught exception handler. On a crash it writes the stack trace to a
 * file in the log directory, starts MainActivity in a new task and ends the process.
 */
package com.lanvafen.locker.common;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.lanvafen.locker.activity.MainActivity;
import com.lanvafen.locker.system.FileUtils;

import java.io.File;

/**
 * 捕获未被处理的异常
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final String tag = getClass().getSimpleName();

    static void install() {
        Thread.setDefaultUncaughtExceptionHandler(getInstance());
    }

    private static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null)
                    instance = new CrashHandler();
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String dir = StoragePaths.getLogDir();
        final String exceptionInfo = Log.getStackTraceString(e);
        if (!TextUtils.isEmpty(dir)) {
            // The file name is the crash time in epoch milliseconds plus .txt, so each crash gets
            // its own file.
            final File logFile = new File(dir, System.currentTimeMillis() + ".txt");
            FileUtils.writeFile(logFile, exceptionInfo);
        }

        Intent intent = new Intent();
        intent.setClassName("com.mobo.vlocker", MainActivity.class.getName());
        // Needed because the start goes through the Application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
        System.exit(0);
    }
}
