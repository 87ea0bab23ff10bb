/*
 * Handles a tap on a wallpaper image by asking the presenter's current view to show the setup
 * button layout, doing nothing if the view is gone.
 */
package com.lanvafen.locker.activity;

import com.lanvafen.locker.mvp.interfaces.WallpaperDetailMVP;

class SetupButtonCallbackImpl implements OnImageClickListener {
	final WallpaperDetailPresenter presenter;

	SetupButtonCallbackImpl(WallpaperDetailPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onImageClicked() {
		try {
			WallpaperDetailMVP.ViewProvidedOps ops = presenter.viewRef.get();
			ops.showSetUpBtnLayout();
		} catch (Exception ignored) {
		}
	}
}
