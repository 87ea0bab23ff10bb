/*
 * Maps clicks on the phone and camera views of LockerMainLayer to tool ids 0 and 1 on its
 * tool-opened listener. Any other view id, or a missing listener, does nothing.
 */
package com.lanvafen.locker.common.viewmodel;

import android.view.View;

import com.mobo.vlocker.R;

class LockViewClickListener implements View.OnClickListener {

	final LockerMainLayer lockView;

	LockViewClickListener(LockerMainLayer lockView) {
		this.lockView = lockView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.phone: {
				if (lockView.toolOpenedListener != null) {
					lockView.toolOpenedListener.onOpened(0);
				}
				break;
			}

			case R.id.camera: {
				if (lockView.toolOpenedListener != null) {
					lockView.toolOpenedListener.onOpened(1);
				}
				break;
			}
		}
	}
}
