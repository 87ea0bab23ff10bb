/*
 * VerticalDrawerLayout installs this on each non-drawer child in addView. When
 * includeChildForAccessibility rejects the host, clearing the parent detaches the host's node from
 * the layout in the accessibility tree.
 */
package com.lanvafen.locker.widget;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;

/**
 * Keeps the default node info, changing it only for hosts that includeChildForAccessibility
 * rejects.
 */
final class ChildAccessibilityDelegate extends AccessibilityDelegateCompat {
    final VerticalDrawerLayout drawerLayout;

    ChildAccessibilityDelegate(VerticalDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        if (!VerticalDrawerLayout.includeChildForAccessibility(host)) {
            // For example, a host marked IMPORTANT_FOR_ACCESSIBILITY_NO is reported with no parent
            // node.
            info.setParent(null);
        }
    }
}
