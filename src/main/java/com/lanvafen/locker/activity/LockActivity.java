/*
 * Shows a full-screen window above the keyguard, with system bars hidden on KitKat and later. It
 * closes through a LockFinishReceiver. start() launches it from any context, and
 * sendFinishBroadcast() sends the app-local finish action. In onCreate the same receiver is
 * registered with LocalBroadcastManager for that action and with the system for
 * ACTION_CLOSE_SYSTEM_DIALOGS. onDestroy removes both registrations.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

public class LockActivity extends  Activity{

    private final String tag = getClass().getSimpleName();

    public static void start(Context context) {
        Intent intent = new Intent(context, LockActivity.class);
        // A context that is not an Activity, such as a service, must add NEW_TASK to start an
        // activity.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static final String ACTION_FINISH = "com.lanvafen.locker.LockActivity.finish";
    public static void sendFinishBroadcast(Context context) {
        Intent intent = new Intent(ACTION_FINISH);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * One receiver instance serves both registrations, so both unregister calls in onDestroy find
     * the object that was registered.
     */
    private BroadcastReceiver finishReceiver = new LockFinishReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window appear over the lock screen and dismisses a keyguard that is not secure.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The immersive and immersive-sticky flags only exist from API 19 (KitKat), so older
        // systems keep the visible bars.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams windowAttribute = getWindow().getAttributes();
            windowAttribute.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(windowAttribute);
        }
        getWindow().setFormat(PixelFormat.RGBA_8888);

        IntentFilter intentFilter = new IntentFilter(ACTION_FINISH);
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
        // This is a system broadcast, for example the one sent when the home key closes system
        // dialogs, so it needs a context registration and not the local manager.
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        unregisterReceiver(finishReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
