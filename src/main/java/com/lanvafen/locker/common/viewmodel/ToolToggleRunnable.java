/*
 * Background half of a panel toggle. It applies the new state through SystemToggles for the tapped
 * view's id, then posts ToolToggleDoneRunnable to the UI thread.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.view.View;

import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.system.SystemToggles;
import com.mobo.vlocker.R;

class ToolToggleRunnable implements Runnable {

	final ToolPanelViewModel owner;

	final View view;

	final int toolId;

	final boolean selected;

	ToolToggleRunnable(ToolPanelViewModel owner, View view, int toolId, boolean selected) {
		this.owner = owner;
		this.view = view;
		this.toolId = toolId;
		this.selected = selected;
	}

	@Override
	public void run() {
		final Context context = view.getContext();
		// An id with no case changes nothing, but the completion step is still posted, so the
		// button is re-enabled.
		switch (toolId) {
			case R.id.menu_airplane_mode:
				SystemToggles.toggleAutoSync(context, selected);
				break;

			case R.id.menu_wifi:
				SystemToggles.toggleWifi(context, selected);
				break;

			case R.id.menu_bluetooth:
				SystemToggles.toggleBluetooth(context, selected);
				break;

			case R.id.menu_ringer_mode:
				SystemToggles.toggleSilentMode(context, selected);
				break;

			case R.id.menu_rotate:
				SystemToggles.toggleScreenRotation(context, selected);
				break;

			case R.id.menu_flashlight:
				// The flashlight call takes the view itself and no target state.
				SystemToggles.toggleFlashlight(view);
				break;
		}

		// The view is only updated in the posted runnable, keeping every view change on the UI
		// thread.
		AppExecutor.runOnUiThread(new ToolToggleDoneRunnable(this));
	}
}
