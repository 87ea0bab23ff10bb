/*
 * Accessibility support for a VerticalDrawerLayout. When VerticalDrawerLayout.CAN_HIDE_DESCENDANTS
 * is false, the host's node is built by hand. Default info is filled into a scratch copy and
 * copied field by field onto the real node. Only children that includeChildForAccessibility
 * accepts are added, and events from other children are dropped. In both cases nodes and events
 * report the layout's class name, and the host is made not focusable. Window-state events carry
 * the visible drawer's title.
 */
package com.lanvafen.locker.widget;

import android.graphics.Rect;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalDrawerLayout drawerLayout;
    /**
     * Reused for both bound copies in copyNodeInfo; each get overwrites it before the matching
     * set.
     */
    private final Rect tempRect = new Rect();

    DrawerAccessibilityDelegate(VerticalDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Copies bounds, visibility, identity, state flags and actions from src to dest. Source,
     * parent and children are not copied; the caller sets those.
     */
    private void copyNodeInfo(AccessibilityNodeInfoCompat dest, AccessibilityNodeInfoCompat src) {
        final Rect rect = tempRect;
        src.getBoundsInParent(rect);
        dest.setBoundsInParent(rect);
        src.getBoundsInScreen(rect);
        dest.setBoundsInScreen(rect);

        dest.setVisibleToUser(src.isVisibleToUser());
        dest.setPackageName(src.getPackageName());
        dest.setClassName(src.getClassName());
        dest.setContentDescription(src.getContentDescription());

        dest.setEnabled(src.isEnabled());
        dest.setClickable(src.isClickable());
        dest.setFocusable(src.isFocusable());
        dest.setFocused(src.isFocused());

        dest.setAccessibilityFocused(src.isAccessibilityFocused());
        dest.setSelected(src.isSelected());
        dest.setLongClickable(src.isLongClickable());

        // The compat getActions() returns a bitmask, so one call adds all of src's actions.
        dest.addAction(src.getActions());
    }

    private void addDrawerChildren(AccessibilityNodeInfoCompat info, ViewGroup group) {
        final int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = group.getChildAt(i);
            if (VerticalDrawerLayout.includeChildForAccessibility(child)) {
                info.addChild(child);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        if (VerticalDrawerLayout.CAN_HIDE_DESCENDANTS) {
            super.onInitializeAccessibilityNodeInfo(host, info);
        } else {
            // The default population goes into a copy rather than info, so info's children can be
            // chosen by addDrawerChildren alone.
            final AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
            super.onInitializeAccessibilityNodeInfo(host, superNode);

            // copyNodeInfo carries neither source nor parent, so they are set here.
            info.setSource(host);
            final ViewParent parent = ViewCompat.getParentForAccessibility(host);
            if (parent instanceof View) {
                info.setParent((View) parent);
            }

            copyNodeInfo(info, superNode);

            // The obtained node is returned to the pool once its fields are copied and must not be
            // used after this.
            superNode.recycle();

            // Casts the host to ViewGroup, so this branch expects a ViewGroup host.
            addDrawerChildren(info, (ViewGroup) host);
        }

        info.setClassName(VerticalDrawerLayout.class.getName());

        // The layout itself never takes focus, and the focus and clear-focus actions are removed
        // to match.
        info.setFocusable(false);
        info.setFocused(false);

        info.removeAction(AccessibilityActionCompat.ACTION_FOCUS);
        info.removeAction(AccessibilityActionCompat.ACTION_CLEAR_FOCUS);
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);

        event.setClassName(VerticalDrawerLayout.class.getName());
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // When CAN_HIDE_DESCENDANTS is false, only events from included children are passed up;
        // others return false.
        if (VerticalDrawerLayout.CAN_HIDE_DESCENDANTS || VerticalDrawerLayout.includeChildForAccessibility(child)) {
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }

        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // For window-state changes, the title of the visible drawer, looked up by its gravity, is
        // added to the event text. Returning true without calling super skips the default
        // population.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            final List<CharSequence> text = event.getText();
            final View visibleDrawer = drawerLayout.findVisibleDrawer();
            if (visibleDrawer != null) {
                final int edgeGravity = drawerLayout.getDrawerViewGravity(visibleDrawer);
                final CharSequence title = drawerLayout.getDrawerTitle(edgeGravity);
                if (title != null) {
                    text.add(title);
                }
            }
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(host, event);
    }
}
