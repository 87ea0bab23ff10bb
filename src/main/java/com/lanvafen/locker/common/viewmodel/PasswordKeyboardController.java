/*
 * Builds a DigitalKeyboard and routes its input through KeyboardClickListener back to
 * verifyPassword. Success is reported to an optional LockerVisibilityListener set with
 * setCallback. The keyboard's status text switches between the prompt and a failure message.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;

import com.lanvafen.locker.system.PasswordUtil;
import com.lanvafen.locker.widget.DigitalKeyboard;
import com.lanvafen.locker.widget.DigitalKeyboardCallback;
import com.mobo.vlocker.R;

public class PasswordKeyboardController {
	private Context context;
	private DigitalKeyboard keyboard;

	private final String tag = getClass().getSimpleName();

	private DigitalKeyboardCallback keyListener = new KeyboardClickListener(this);

	/**
	 * May be null; both the accepted path and the cancel path check it before calling.
	 */
	LockerVisibilityListener callback;

	public PasswordKeyboardController(Context context) {
		this.context = context;
		this.keyboard = new DigitalKeyboard(context);
		keyboard.setStatusText(context.getResources().getString(R.string.please_enter_password));
		keyboard.setOnDigitalClickListener(keyListener);
	}

	void verifyPassword(String password) {
		if (PasswordUtil.isCorrect(password)) {
			// Restores the prompt text in case an earlier try left the failure message showing.
			keyboard.setStatusText(context.getString(R.string.please_enter_password));
			if (callback != null) callback.onPasswordAccepted();
		} else {
			keyboard.setStatusText(context.getString(R.string.verity_password_failed));
		}
	}

	public DigitalKeyboard getKeyboard() {
		return keyboard;
	}

	public void setCallback(LockerVisibilityListener callback) {
		this.callback = callback;
	}

}
