/*
 * Lets any child of a HorizontalDragView be dragged sideways only, and stores where each drag
 * began. On release, a drag of more than a third of the child's width reports direction 0 for a
 * left move or 1 for a right move. After a right move the child also slides back to the start.
 * Every shorter drag slides back.
 */
package com.lanvafen.locker.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class HorizontalDragCallback extends ViewDragHelper.Callback {

	final HorizontalDragView view;

	HorizontalDragCallback(HorizontalDragView view) {
		this.view = view;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// The origin is shared on the view and is overwritten by each capture.
		view.dragOrigin.set(child.getLeft(), child.getTop());
		return true;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		return child.getTop();
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		return left;
	}

	@Override
	public void onViewReleased(View child, float xv, float yv) {

		float offset = child.getWidth() / 3.0f;

		// x is origin minus left, so a positive x means a left move. On a 300-pixel child, a
		// 150-pixel left move gives x 150, past the 100 threshold.
		int x = view.dragOrigin.x - child.getLeft();

		// Without a listener the child settles back, as after a short drag.
		if (Math.abs(x) > offset && view.childRemoveListener != null) {
			if(x > 0){
				view.childRemoveListener.onSwipeDirection(child, 0);
			}else{
				view.childRemoveListener.onSwipeDirection(child, 1);
				view.dragHelper.smoothSlideViewTo(child, view.dragOrigin.x, view.dragOrigin.y);
				view.invalidate();
			}
		}else{
			view.dragHelper.smoothSlideViewTo(child, view.dragOrigin.x, view.dragOrigin.y);
			view.invalidate();
		}
	}
}
