/*
 * Handles taps on a keypad whose key views carry Integer tags. -1 removes the last character of
 * the keyboard's shared textBuffer, and anything else is appended; the indicator follows the
 * buffer length. The delete button shows the cancel string while the buffer is empty and the
 * delete string once it holds a character. Backspace on an empty buffer goes to the callback
 * instead. Reaching four characters sets pressed and posts a DigitalKeyboardSubmitTask 10 ms
 * later.
 */
package com.lanvafen.locker.widget;

import android.view.View;

import com.mobo.vlocker.R;

class DigitalKeyboardKeyListener implements View.OnClickListener {
    final DigitalKeyboard keyboard;

    DigitalKeyboardKeyListener(DigitalKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a callback, since empty backspace and the submit task both call
        // it. Nothing happens while a submit is pending either.
        if (keyboard.digitalClickListener == null || keyboard.pressed) {
            return;
        }

        final Object tagObject = v.getTag();
        if (tagObject instanceof Integer) {
            final int tag = (Integer) tagObject;
            // -1 is the backspace key
            if (tag == -1) {
                final int start = keyboard.textBuffer.length();
                if (start > 0) {
                    final int end = start - 1;
                    keyboard.textBuffer.delete(end, start);
                    keyboard.indicator.setSelected(keyboard.textBuffer.length());
                    // Removing the last character puts the button back to cancel, so the next
                    // backspace goes to onEmptyBackspace.
                    if (keyboard.textBuffer.length() == 0) {
                        keyboard.deleteButton.setText(keyboard.getResources().getString(android.R.string.cancel));
                    }
                } else {
                    keyboard.digitalClickListener.onEmptyBackspace();
                }
            } else {
                keyboard.textBuffer.append(tag);
                final int length = keyboard.textBuffer.length();
                keyboard.indicator.setSelected(length);
                if (length == 1) {
                    keyboard.deleteButton.setText(keyboard.getResources().getString(R.string.delete));
                }
                if (length == 4) {
                    keyboard.pressed = true;
                    keyboard.postDelayed(new DigitalKeyboardSubmitTask(this), 10);
                }
            }
        }
    }
}
