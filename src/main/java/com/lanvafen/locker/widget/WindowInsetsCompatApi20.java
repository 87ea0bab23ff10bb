/*
 * Implements InsetsCompatImpl by forwarding each call to the static methods of WindowInsetsHelper,
 * which cast the Object insets to WindowInsets. WindowInsetsHelper targets KITKAT_WATCH, API 20.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

class WindowInsetsCompatApi20 implements InsetsCompatImpl {


    @Override
    public int getInsetLeft(Object insets) {
        // Null insets give 0.
        return WindowInsetsHelper.getInsetLeft(insets);
    }

    @Override
    public Drawable getStatusBarBackground(Context context) {
        return WindowInsetsHelper.getStatusBarBackground(context);
    }

    // -------------------------------------------------------------------------
    // Setting up inset listeners

    @Override
    public void setupInsetsListener(View forView) {
        WindowInsetsHelper.setupInsetsListener(forView);
    }

    // -------------------------------------------------------------------------
    // Inset handling

    @Override
    public void dispatchInsets(View view, Object insets, int drawerOnEdge) {
        WindowInsetsHelper.dispatchInsets(view, insets, drawerOnEdge);
    }

    @Override
    public void applyInsetsMargins(ViewGroup.MarginLayoutParams lparams, Object insets, int drawerOnEdge) {
        WindowInsetsHelper.applyInsetsMargins(lparams, insets, drawerOnEdge);
    }
}
