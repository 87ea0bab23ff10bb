/*
 * Click handler that finishes the SetPinCodeActivity it holds, whichever view was clicked.
 */
package com.lanvafen.locker.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final SetPinCodeActivity activity;

    FinishClickListener(SetPinCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
