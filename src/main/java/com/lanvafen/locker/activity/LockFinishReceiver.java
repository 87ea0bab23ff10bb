/*
 * Receiver for LockActivity that handles two actions. The custom finish action closes the
 * activity. A system-dialog close caused by the home key starts LockActivity again through the
 * application instance.
 */
package com.lanvafen.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvafen.locker.common.App;

class LockFinishReceiver extends BroadcastReceiver {

    final LockActivity activity;

    LockFinishReceiver(LockActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.lanvafen.locker.LockActivity.finish")) {
            activity.finish();
        } else if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)){
            String reason = intent.getStringExtra("reason");
            boolean myReason = intent.getBooleanExtra("myReason", false);
            // Only a non-empty reason equal to homekey and not flagged myReason relaunches;
            // recentapps and other reasons do nothing here.
            if (!TextUtils.isEmpty(reason)
                    && !myReason &&
                    TextUtils.equals("homekey",reason) ){
                LockActivity.start(App.getInstance());
            }
        }
    }

}
