/*
 * Callback pair: isValid judges an input string, and onVerified reports the verdict together with
 * the value.
 */
package com.lanvafen.locker.common.viewmodel;

public interface VerityCodeCallback {

	boolean isValid(String input);

	void onVerified(boolean valid, String value);
}
