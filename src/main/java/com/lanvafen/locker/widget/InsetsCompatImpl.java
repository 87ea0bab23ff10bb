/*
 * Window inset handling with two versions: WindowInsetsCompatApi20 forwards to WindowInsetsHelper,
 * and WindowInsetsCompatNoop does nothing. Insets travel as Object; the Api20 version casts them
 * to WindowInsets.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

interface InsetsCompatImpl {

    // -------------------------------------------------------------------------
    // Getting insets and decoration views from a host

    int getInsetLeft(Object insets);

    Drawable getStatusBarBackground(Context context);

    // -------------------------------------------------------------------------
    // Setting up inset listeners

    void setupInsetsListener(View forView);

    // -------------------------------------------------------------------------
    // Inset handling

    void dispatchInsets(View view, Object insets, int drawerOnEdge);

    /**
     * In the WindowInsets version, a drawerOnEdge of TOP or BOTTOM zeroes the opposite vertical
     * inset before the margins are set.
     */
    void applyInsetsMargins(ViewGroup.MarginLayoutParams lparams, Object insets, int drawerOnEdge);
}
