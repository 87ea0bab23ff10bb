/*
 * Runs after the fourth key. It first passes the buffered text to the keyboard's callback, then
 * clears the first four characters, resets the button to cancel and the indicator to 0, and clears
 * pressed so keys work again.
 */
package com.lanvafen.locker.widget;

class DigitalKeyboardSubmitTask implements Runnable {
    final DigitalKeyboardKeyListener clickListener;

    DigitalKeyboardSubmitTask(DigitalKeyboardKeyListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.keyboard.digitalClickListener.onInputComplete(clickListener.keyboard.textBuffer.toString());
        clickListener.keyboard.textBuffer.delete(0, 4);
        clickListener.keyboard.deleteButton.setText(clickListener.keyboard.getResources().getString(android.R.string.cancel));
        clickListener.keyboard.indicator.setSelected(0);
        clickListener.keyboard.pressed = false;
    }
}
