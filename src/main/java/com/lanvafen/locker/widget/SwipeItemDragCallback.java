/*
 * Drag rules for a SwipeItemView's dragView. It moves only sideways, never left of deleteOffset,
 * and only in the directions the view enables. Moving left past the padding scales and fades in
 * the delete view in step. On release, a left fling or a left move past half the delete distance
 * opens the item at deleteOffset. A right fling or a move of half its width fires the slide handle
 * and pending intent. Every release not left open returns to the rest position recorded at
 * capture.
 */
package com.lanvafen.locker.widget;

import android.app.PendingIntent;
import android.support.v4.widget.ViewDragHelper;
import android.view.View;

class SwipeItemDragCallback extends ViewDragHelper.Callback {

	final SwipeItemView swipeView;

	SwipeItemDragCallback(SwipeItemView swipeView) {
		this.swipeView = swipeView;
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// The rest position is recorded only for a view that is actually captured.
		boolean result = (swipeView.enableDragLeft || swipeView.enableDragRight) && child == swipeView.dragView;
		if (result) {
			swipeView.restPosition.set(child.getLeft(), child.getTop());
		}
		return result;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		return child.getTop();
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// deleteOffset is minus the delete width, so it is the farthest left the item can go.
		if (left < swipeView.deleteOffset) {
			left = swipeView.deleteOffset;
		}
		if (!swipeView.enableDragRight && left > swipeView.restPosition.x) {
			left = swipeView.restPosition.x;
		}
		if (!swipeView.enableDragLeft && left < swipeView.restPosition.x) {
			left = swipeView.restPosition.x;
		}
		return left;
	}

	@Override
	public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
		if (swipeView.deleteView == null) {
			return;
		}
		if (left >= swipeView.getPaddingLeft()) {
			swipeView.deleteView.setScaleX(0);
			swipeView.deleteView.setAlpha(0);
			return;
		}
		int itemWidth = swipeView.deleteView.getMeasuredWidth();
		float width = swipeView.getPaddingLeft() - left;
		// Scale and alpha track how much of the delete view is uncovered. With padding 0, left -60
		// and a 120-pixel delete view, both are 0.5.
		float scale = width / itemWidth;
		swipeView.deleteView.setScaleX(scale);
		swipeView.deleteView.setAlpha(scale);
	}

	@Override
	public int getViewHorizontalDragRange(View child) {
		return child.getWidth();
	}

	@Override
	public void onViewReleased(View child, float xVel, float yVel) {
		final int halfWidth = child.getWidth() >> 1;
		final int left = child.getLeft() - swipeView.restPosition.x;
		int absLeft = Math.abs(left);
		if (left > 0) {
			// A negative rest means the item was captured while shifted left. A right fling or a
			// right move of half the delete distance settles it at the left padding.
			if (swipeView.restPosition.x < 0) {
				if (xVel > 0 || absLeft >= Math.abs(swipeView.deleteOffset - swipeView.getPaddingLeft()) >> 1) {
					swipeView.dragHelper.smoothSlideViewTo(child, swipeView.getPaddingLeft(), child.getTop());
					swipeView.invalidate();
					return;
				}
			} else if (xVel > 0 || absLeft >= halfWidth) {
				// slide successful
				if (swipeView.slideHandle != null) {
					swipeView.slideHandle.onSlideMeetCondition(child);
				}
				if (swipeView.pendingIntent != null) {
					try {
						swipeView.pendingIntent.send();
					} catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (left < 0) {
			// A left move opens at deleteOffset on a left fling or past half the distance from
			// rest. With rest 0 and deleteOffset -120, a 60-pixel move is enough.
			if (xVel < 0 || absLeft >= (Math.abs(swipeView.deleteOffset - swipeView.restPosition.x) >> 1)) {
				swipeView.dragHelper.smoothSlideViewTo(child, swipeView.deleteOffset, swipeView.restPosition.y);
				swipeView.invalidate();
				return;
			}
		}
		// Reached after a successful right slide, a right release short of its condition, or no
		// move at all; each settles back at rest.
		swipeView.dragHelper.smoothSlideViewTo(child, swipeView.restPosition.x, swipeView.restPosition.y);
		swipeView.invalidate();
	}
}
