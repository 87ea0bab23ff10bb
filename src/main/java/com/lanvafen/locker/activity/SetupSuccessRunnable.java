/*
 * Runs on the main thread after a successful setup. It allows the setup controls to be shown
 * again, hides the progress message and shows a success toast. It then logs an analytics event and
 * finishes the detail activity.
 */
package com.lanvafen.locker.activity;

import android.view.View;
import android.widget.Toast;

import com.analytics.sdk.AnalyticsTracker;
import com.mobo.vlocker.R;

class SetupSuccessRunnable implements Runnable {
	final SetupCallbackListener listener;

	SetupSuccessRunnable(SetupCallbackListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.clickListener.activity.canShowSetUp = true;
		listener.clickListener.activity.setUpMsgView.setVisibility(View.INVISIBLE);
		Toast.makeText(listener.clickListener.activity, R.string.wallpaper_set_up_msg_success, Toast.LENGTH_SHORT).show();
		AnalyticsTracker.logEvent(listener.clickListener.activity.getActivityContext(), "HSLSS01");
		listener.clickListener.activity.finish();
	}
}
