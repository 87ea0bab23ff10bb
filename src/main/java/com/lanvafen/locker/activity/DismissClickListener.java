/*
 * Click handler that finishes the NotificationAccessDialogActivity it was built with, whatever
 * view it is attached to.
 */
package com.lanvafen.locker.activity;

import android.view.View;

class DismissClickListener implements View.OnClickListener{
    final NotificationAccessDialogActivity activity;

    DismissClickListener(NotificationAccessDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
