/*
 * Runs on the main thread when setup begins: it blocks the setup controls from showing and
 * displays the in-progress message, which the fail or success runnable later hides.
 */
package com.lanvafen.locker.activity;

import android.view.View;

import com.mobo.vlocker.R;

class SetupStartRunnable implements Runnable {
	final SetupCallbackListener listener;

	SetupStartRunnable(SetupCallbackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.clickListener.activity.canShowSetUp = false;
		listener.clickListener.activity.setUpMsgView.setVisibility(View.VISIBLE);
		listener.clickListener.activity.setUpMsgView.setText(R.string.wallpaper_set_up_msg_start);
	}
}
