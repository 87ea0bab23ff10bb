/*
 * Runs on the main thread after a failed setup. It allows the setup controls to be shown again,
 * hides the progress message and shows a short failure toast, leaving the activity open for
 * another try.
 */
package com.lanvafen.locker.activity;

import android.view.View;
import android.widget.Toast;

import com.mobo.vlocker.R;

class SetupFailRunnable implements Runnable {
	final SetupCallbackListener listener;

	SetupFailRunnable(SetupCallbackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.clickListener.activity.canShowSetUp = true;
		listener.clickListener.activity.setUpMsgView.setVisibility(View.INVISIBLE);
		Toast.makeText(listener.clickListener.activity, R.string.wallpaper_set_up_msg_fail, Toast.LENGTH_SHORT).show();
	}
}
