/*
 * Receives the keypad's text once it reaches four characters.
 */
package com.lanvafen.locker.widget;

public interface PinEnteredListener {
    void onPinEntered(String password);
}
