/*
 * Passes each WindowInsets to the InsetsAwareView it is set on, flagging a non-zero left inset.
 * Returns the insets with the system window part consumed.
 */
package com.lanvafen.locker.widget;

import android.view.View;
import android.view.WindowInsets;

class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    @Override
    public WindowInsets onApplyWindowInsets(View v,
                                            WindowInsets insets) {
        InsetsAwareView insetsAwareView = ((InsetsAwareView) v);
        insetsAwareView.applyInsets(insets,
                insets.getSystemWindowInsetLeft() > 0);

        // Consume the system window insets.
        return insets.consumeSystemWindowInsets();
    }
}
