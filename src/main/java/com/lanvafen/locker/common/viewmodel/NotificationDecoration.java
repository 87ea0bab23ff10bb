/*
 * Draws a divider drawable under each visible notification row. getItemOffsets reserves the
 * drawable's intrinsic height below every item, and onDraw paints the divider in that gap across
 * the list's width inside its left and right padding.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mobo.vlocker.R;

class NotificationDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    NotificationDecoration(Context context) {
        divider = context.getResources().getDrawable(R.drawable.notification_item_decoration_shape);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts below the child's bottom margin, so the divider fills the reserved offset.
            // For example, a child bottom of 200, a margin of 4 and a divider height of 2 draw
            // from 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
