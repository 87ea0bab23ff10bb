/*
 * Keeps a LockManager alive inside a sticky foreground service. The first onStartCommand starts
 * InnerService, enters the foreground with notification id 1001 and creates the LockManager; later
 * starts reuse it. onDestroy releases the manager, clears the field and starts the service again.
 */
package com.lanvafen.locker.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lanvafen.locker.common.viewmodel.LockManager;

public class LockService extends Service {

    private final String tag = getClass().getSimpleName();


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private LockManager viewModel;

    @Override
    public void onDestroy() {
        viewModel.release();
        viewModel = null;
        Intent intent = new Intent(this, LockService.class);
        startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        if (viewModel == null) {
            // The null check is repeated inside the class lock, so racing starts create only one
            // LockManager per instance.
            synchronized (LockService.class) {
                if (viewModel == null) {
                    Intent intentService = new Intent(this, InnerService.class);
                    startService(intentService);

                    startForeground(1001, new Notification());

                    viewModel = new LockManager(this);

                }
            }

        }
        return Service.START_STICKY;
    }

    public static class InnerService extends Service {

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        /**
         * Enters the foreground with the same id 1001 that LockService uses, then immediately
         * removes that notification and stops itself.
         */
        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            startForeground(1001, new Notification());
            stopForeground(true);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
    }
}
