/*
 * Handles taps on a PIN keypad whose key views carry Integer tags. -1 removes the last character
 * of the keyboard's shared textBuffer, -2 does nothing, and any other value is appended. After
 * each change the indicator is set to the buffer length. When the buffer reaches four characters
 * it sets pressed and posts a Keyboard2SubmitTask 10 ms later.
 */
package com.lanvafen.locker.widget;

import android.view.View;

class DigitalKeyboard2KeyListener implements View.OnClickListener {
    final DigitalKeyboard2 keyboard;

    DigitalKeyboard2KeyListener(DigitalKeyboard2 keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // While a submit is pending, keys are ignored, so nothing changes the buffer before the
        // task reads and clears it.
        if (keyboard.pressed) {
            return;
        }

        final Object tagObject = v.getTag();
        // Views without an Integer tag are ignored.
        if (tagObject instanceof Integer) {
            final int tag = (Integer) tagObject;
            switch (tag) {
                // backspace key
                case -1:
                    final int start = keyboard.textBuffer.length();
                    if (start > 0) {
                        final int end = start - 1;
                        keyboard.textBuffer.delete(end, start);
                        keyboard.indicator.setSelected(keyboard.textBuffer.length());
                    }
                    break;
                // key without input
                case -2:
                    break;
                default:
                    keyboard.textBuffer.append(tag);
                    final int length = keyboard.textBuffer.length();
                    keyboard.indicator.setSelected(length);
                    // Only the exact length 4 submits. A fourth key after three sets pressed,
                    // which blocks further taps.
                    if (length == 4) {
                        keyboard.pressed = true;
                        keyboard.postDelayed(new Keyboard2SubmitTask(this), 10);
                    }
            }
        }
    }
}
