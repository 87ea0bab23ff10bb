/*
 * Banner-ad callbacks for ToolPanelViewModel. A failed ad is destroyed. A click reports id 4 to
 * the owner's tool-opened listener and reloads the ad, but only when that listener is set.
 */
package com.lanvafen.locker.common.viewmodel;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class AdEventListener implements AdListener {

	final ToolPanelViewModel owner;

	AdEventListener(ToolPanelViewModel owner) {
		this.owner = owner;
	}

	@Override
	public void onError(Ad ad, AdError error) {
		ad.destroy();
	}

	@Override
	public void onAdLoaded(Ad ad) {

	}

	@Override
	public void onAdClicked(Ad ad) {
		if (owner.toolOpenedListener != null) {
			final int blankId = 4;
			owner.toolOpenedListener.onOpened(blankId);
			ad.loadAd();
		}
	}
}
