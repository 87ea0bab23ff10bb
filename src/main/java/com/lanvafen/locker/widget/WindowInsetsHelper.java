/*
 * Static WindowInsets helpers for API 20 and up. Views implementing InsetsAwareView get a listener
 * that passes each inset set to them, plus layout flags to draw under the system bars. An inset
 * set can then be dispatched to a child or written into its margins. Before either, the vertical
 * inset on the side away from the drawer's edge is dropped.
 */
package com.lanvafen.locker.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

@TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
class WindowInsetsHelper {

    // -------------------------------------------------------------------------
    // Getting inset values

    public static int getInsetLeft(Object insets) {
        // Null counts as 0; any other value must be a WindowInsets, or the cast throws.
        return insets != null ? ((WindowInsets) insets).getSystemWindowInsetLeft() : 0;
    }

    // -------------------------------------------------------------------------

    private static final int[] STATUS_BAR_ATTRS = new int[]{
            android.R.attr.colorPrimaryDark
    };

    // -------------------------------------------------------------------------
    // Getting status bar background

    public static Drawable getStatusBarBackground(Context context) {
        // Reads the theme's colorPrimaryDark as a drawable, which is null when the theme does not
        // set it. The array is recycled in finally even if reading throws.
        TypedArray a = context.obtainStyledAttributes(STATUS_BAR_ATTRS);
        try {
            return a.getDrawable(0);
        } finally {
            a.recycle();
        }
    }

    // -------------------------------------------------------------------------
    // Setting up inset listeners

    public static void setupInsetsListener(View forView) {
        // Views that are not InsetsAwareView are left alone, since WindowInsetsListener casts to
        // that type.
        if (forView instanceof InsetsAwareView) {
            forView.setOnApplyWindowInsetsListener(new WindowInsetsListener());
            // Stable fullscreen layout lets the view extend under the status bar, so it receives
            // insets to handle itself.
            forView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    // -------------------------------------------------------------------------
    // Dispatching insets to children

    public static void dispatchInsets(View view, Object inspArg, int drawerOnEdge) {
        WindowInsets insets = (WindowInsets) inspArg;

        // A top drawer keeps the top inset and drops the bottom, a bottom drawer does the reverse,
        // and any other gravity passes all insets. For TOP, insets (0, 24, 0, 48) become (0, 24,
        // 0, 0).
        if (drawerOnEdge == Gravity.TOP) {
            // replaceSystemWindowInsets returns a new object, so the result is reassigned.
            insets = insets.replaceSystemWindowInsets(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    0);
        } else if (drawerOnEdge == Gravity.BOTTOM) {
            insets = insets.replaceSystemWindowInsets(
                    insets.getSystemWindowInsetLeft(),
                    0,
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }

        view.dispatchApplyWindowInsets(insets);
    }

    /**
     * Uses the same edge filtering as dispatchInsets, but writes the result into the margins
     * instead of dispatching it.
     */
    public static void applyInsetsMargins(ViewGroup.MarginLayoutParams lparams,
                                          Object inspArg, int drawerOnEdge) {
        WindowInsets insets = (WindowInsets) inspArg;

        if (drawerOnEdge == Gravity.TOP) {
            insets = insets.replaceSystemWindowInsets(
                    insets.getSystemWindowInsetLeft(),
                    insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(),
                    0);
        } else if (drawerOnEdge == Gravity.BOTTOM) {
            insets = insets.replaceSystemWindowInsets(
                    insets.getSystemWindowInsetLeft(),
                    0,
                    insets.getSystemWindowInsetRight(),
                    insets.getSystemWindowInsetBottom());
        }

        // All four margins are overwritten, so margins set elsewhere are lost.
        lparams.leftMargin = insets.getSystemWindowInsetLeft();
        lparams.topMargin = insets.getSystemWindowInsetTop();
        lparams.rightMargin = insets.getSystemWindowInsetRight();
        lparams.bottomMargin = insets.getSystemWindowInsetBottom();
    }
}
