/*
 * Implements InsetsCompatImpl with no effect. The left inset is always 0 and no status bar
 * drawable is returned. Listener setup, inset dispatch and margin changes do nothing.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

class WindowInsetsCompatNoop implements InsetsCompatImpl {

    @Override
    public int getInsetLeft(Object insets) {
        return 0;
    }

    @Override
    public Drawable getStatusBarBackground(Context context) {
        // Callers get null here and must cope with having no status bar background.
        return null;
    }

    @Override
    public void setupInsetsListener(View forView) {
        // ignore
    }

    @Override
    public void dispatchInsets(View view, Object insets, int drawerOnEdge) {
        // ignore
    }

    @Override
    public void applyInsetsMargins(ViewGroup.MarginLayoutParams lparams, Object insets, int drawerOnEdge) {
        // ignore
    }
}
