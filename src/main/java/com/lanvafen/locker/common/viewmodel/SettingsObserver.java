/*
 * Watches system settings for the tool panel and copies changes into its widgets. A brightness
 * change resyncs the seek bar, a rotation change refreshes the rotate button, and a
 * brightness-mode change is ignored.
 */
package com.lanvafen.locker.common.viewmodel;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.lanvafen.locker.system.SystemToggles;

class SettingsObserver extends ContentObserver {

	final ToolPanelViewModel owner;

	SettingsObserver(ToolPanelViewModel owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		// Each branch compares the changed URI with one of the three URIs ToolPanelViewModel
		// registered. A URI that matches none of them falls through and changes nothing.
		if (Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS).equals(uri)) {
			SystemToggles.syncBrightness(owner.brightnessSeekBar);
		} else if (Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE).equals(uri)) {
			// nothing to refresh for the brightness mode
		} else if (Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION).equals(uri)) {
			SystemToggles.refreshRotationState(owner.rotateButton);
		}
	}
}
