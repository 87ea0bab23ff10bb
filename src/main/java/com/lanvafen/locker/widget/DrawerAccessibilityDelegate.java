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

/**
 * Accessibility for VerticalDrawerLayout. It reports the layout class, filters children where the
 * platform cannot hide them, and announces the visible drawer's title.
 */
class DrawerAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalDrawerLayout drawerLayout;
    private final Rect tempRect = new Rect();

    DrawerAccessibilityDelegate(VerticalDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Both rectangle copies reuse tempRect, so calls must not overlap.
     */
    private void copyNodeInfo(AccessibilityNodeInfoCompat dest, AccessibilityNodeInfoCompat src) {
        final Rect rect = tempRect;
        src.a(rect);
        dest.b(rect);
        src.c(rect);
        dest.d(rect);

        dest.c(src.h());
        dest.a(src.p());
        dest.b(src.q());
        dest.d(src.s());

        dest.h(src.m());
        dest.f(src.k());
        dest.a(src.f());
        dest.b(src.g());

        dest.d(src.i());
        dest.e(src.j());
        dest.g(src.l());

        dest.a(src.b());
    }

    private void addDrawerChildren(AccessibilityNodeInfoCompat info, ViewGroup group) {
        final int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = group.getChildAt(i);
            // Only children accepted by includeChildForAccessibility are added to the node.
            if ((VerticalDrawerLayout.includeChildForAccessibility(child))) {
                info.b(child);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

        // Where descendants can be hidden natively the default node is enough. Otherwise the node
        // is rebuilt with filtered children.
        if (VerticalDrawerLayout.CAN_HIDE_DESCENDANTS) {
            super.onInitializeAccessibilityNodeInfo(host, info);
        } else {
            // Default info goes into a separate node and is copied over, so info receives only the
            // filtered children added below.
            final AccessibilityNodeInfoCompat superNode = AccessibilityNodeInfoCompat.obtain(info);
            super.onInitializeAccessibilityNodeInfo(host, superNode);

            info.a(host);
            final ViewParent parent = ViewCompat.i(host);
            if (parent instanceof View) {
                info.c((View) parent);
            }

            copyNodeInfo(info, superNode);

            superNode.t();

            addDrawerChildren(info, (ViewGroup) host);
        }

        info.b(VerticalDrawerLayout.class.getName());

        info.a(false);
        info.b(false);

        info.a(AccessibilityActionCompat.a);
        info.a(AccessibilityActionCompat.b);
    }

    @Override
    public void a(View host, AccessibilityEvent event) {
        super.a(host, event);

        event.setClassName(VerticalDrawerLayout.class.getName());
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // When hiding has to be done here, events from excluded children are dropped.
        if (VerticalDrawerLayout.CAN_HIDE_DESCENDANTS || VerticalDrawerLayout.includeChildForAccessibility(child)) {
            return super.onRequestSendAccessibilityEvent(host, child, event);
        }

        return false;
    }

    @Override
    public boolean d(View host, AccessibilityEvent event) {
        // A window-state change announces the visible drawer's title. It returns true even when no
        // drawer or title adds text.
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

        return super.d(host, event);
    }
}
