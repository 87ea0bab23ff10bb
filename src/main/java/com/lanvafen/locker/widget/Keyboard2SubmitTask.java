/*
 * Runs after the fourth key on this keypad. It hands the text to the PinEnteredListener if one is
 * set, then clears the first four characters, resets the indicator, and clears pressed so taps
 * resume.
 */
package com.lanvafen.locker.widget;

class Keyboard2SubmitTask implements Runnable {
    final DigitalKeyboard2KeyListener clickListener;

    Keyboard2SubmitTask(DigitalKeyboard2KeyListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        if (clickListener.keyboard.outputListener != null) {
            clickListener.keyboard.outputListener.onPinEntered(clickListener.keyboard.textBuffer.toString());
        }
        clickListener.keyboard.textBuffer.delete(0, 4);
        clickListener.keyboard.indicator.setSelected(0);
        clickListener.keyboard.pressed = false;
    }
}
