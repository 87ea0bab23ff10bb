/*
 * Acts as a go-between activity that wraps another intent. On creation it broadcasts the local
 * lock-or-unlock action with value 1 and launches the wrapped intent. On KitKat and Lollipop it
 * can also start polling for the launched activity at the top of the stack. After it has been
 * paused once, the next resume broadcasts value 0 and finishes it. A HomeKeyReceiver listens for
 * ACTION_CLOSE_SYSTEM_DIALOGS while it lives.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvafen.locker.service.ActivityStackTopPollService;

public class ObserverActivity extends Activity {

    private final boolean finishOnLaunch = false;

    private final String tag = getClass().getSimpleName();

    /**
     * Sent system-wide; the "reason" and "myReason" extras are what let a receiver tell this
     * broadcast apart from one sent by the system.
     */
    public static void sendCloseSystemDialogs(Context context) {
        Intent intent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intent.putExtra("reason", "self");
        intent.putExtra("myReason", false);
        context.sendBroadcast(intent);
    }

    public static void start(Context context, Intent intent, boolean poll) {
        Intent i = new Intent(context, ObserverActivity.class);
        i.putExtra(ACTION_EXTRAS_INTENT, intent);
        i.putExtra(ACTION_EXTRAS_POLL, poll);
        // Always a new task, because callers may be services or receivers rather than activities.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

    }

    private BroadcastReceiver closeDialogReceiver = new HomeKeyReceiver(this);


    private static final String ACTION_EXTRAS_INTENT = "key.extras.intent";
    private static final String ACTION_EXTRAS_POLL = "key.extras.poll";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent currentIntent = getIntent();
        Intent actionIntent = currentIntent.getParcelableExtra(ACTION_EXTRAS_INTENT);
        boolean poll = currentIntent.getBooleanExtra(ACTION_EXTRAS_POLL, false);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        try {
            registerReceiver(closeDialogReceiver, intentFilter);
        } catch (Exception e) {
            finish();
        }

        // notify the lock service
        Intent intent = new Intent("com.lanvafen.locker.action.call.lock.or.unlock");
        intent.putExtra("key.extra.action", 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        // With no wrapped intent nothing is launched or polled, and the activity waits until a
        // later resume closes it.
        if(actionIntent != null) {
            try {
                startActivity(actionIntent);
            } catch (Exception e) {
                finish();
            }
            final long sdk_level = Build.VERSION.SDK_INT;
            // Polling applies only up to API 21 and only when the caller asked for it. On API 21
            // the poll target is the class name; below that it is the short form
            // "{package/class}".
            if(sdk_level <= Build.VERSION_CODES.LOLLIPOP && poll) {
                ComponentName componentName = actionIntent.resolveActivity(getPackageManager());
                // An intent that no activity resolves has nothing to poll for.
                if (componentName != null) {
                    ActivityStackTopPollService.startPolling(this, sdk_level == Build.VERSION_CODES.LOLLIPOP ? componentName.getClassName() : componentName.toShortString());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeDialogReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    boolean pendingFinish;

    @Override
    protected void onResume() {
        super.onResume();
        finishIfPaused();
    }

    /**
     * Set at the first onPause and never cleared, so it records whether the activity has ever left
     * the foreground.
     */
    private boolean paused;
    @Override
    protected void onPause() {
        super.onPause();
        if(!paused) {
            paused = true;
        }
    }

    /**
     * For example: create, then resume (paused is false, so nothing happens), then the launched
     * app covers it (paused becomes true), then the user comes back (resume sends action 0 and
     * finishes).
     */
    final void finishIfPaused() {
        if(!paused) {
            return;
        }
        Intent intent = new Intent("com.lanvafen.locker.action.call.lock.or.unlock");
        intent.putExtra("key.extra.action", 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }
}
