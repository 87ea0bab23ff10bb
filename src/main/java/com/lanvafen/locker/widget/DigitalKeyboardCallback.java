/*
 * The keypad calls this with the full entered text, and when backspace is tapped with nothing
 * entered.
 */
package com.lanvafen.locker.widget;

public interface DigitalKeyboardCallback {
    void onInputComplete(String password);

    void onEmptyBackspace();
}
