/*
 * Forwards DigitalKeyboard events to PasswordKeyboardController: a backspace on empty input
 * cancels through its listener, and a completed entry goes to verifyPassword.
 */
package com.lanvafen.locker.common.viewmodel;

import com.lanvafen.locker.widget.DigitalKeyboardCallback;

class KeyboardClickListener implements DigitalKeyboardCallback {
	final PasswordKeyboardController controller;

	KeyboardClickListener(PasswordKeyboardController controller) {
		this.controller = controller;
	}

	@Override
	public void onEmptyBackspace() {
		if (controller.callback != null) {
			controller.callback.onCancel();
		}
	}

	@Override
	public void onInputComplete(String input) {
		controller.verifyPassword(input);
	}
}
