/*
 * Receiver that sets its ObserverActivity's pendingFinish flag and asks it to finish if paused. It
 * does this when a broadcast carries a reason of homekey, recentapps or self.
 */
package com.lanvafen.locker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class HomeKeyReceiver extends BroadcastReceiver {

    final ObserverActivity activity;

    HomeKeyReceiver(ObserverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        boolean myReason = intent.getBooleanExtra("myReason", false);
        // Broadcasts with no reason or flagged myReason are skipped, as is any broadcast while
        // pendingFinish is already true, so repeats do not request finishing again.
        if (TextUtils.isEmpty(reason) || myReason || activity.pendingFinish){
            return;
        }
        if (TextUtils.equals("homekey", reason) || TextUtils.equals("recentapps", reason)
                || TextUtils.equals("self", reason)) {
            activity.pendingFinish = true;
            activity.finishIfPaused();
        }
    }

}
