/*
 * Passes each entered PIN to the VerityCodeLayer until the layer's finished flag is set. After
 * that, further PINs are ignored.
 */
package com.lanvafen.locker.common.viewmodel;

import com.lanvafen.locker.widget.PinEnteredListener;

class VerityCodeLayerListener implements PinEnteredListener {

	final VerityCodeLayer layer;

	VerityCodeLayerListener(VerityCodeLayer layer) {
		this.layer = layer;
	}

	@Override
	public void onPinEntered(String pin) {
		if (!layer.finished) {
			layer.onInput(pin);
		}
	}
}
