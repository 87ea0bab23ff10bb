/*
 * Callbacks for the start, success and failure of a wallpaper setup.
 */
package com.lanvafen.locker.mvp;

public interface OnWallpaperSetupListener {
	void onStart();
	void onSuccess();
	void onFail();
}
