/*
 * A view that takes window insets as an untyped object, plus a flag for a non-zero left inset.
 */
package com.lanvafen.locker.widget;

interface InsetsAwareView {
    void applyInsets(Object insetsAsObject, boolean applyOnLeft);
}
