/*
 * Drives one edge's drawer in a VerticalDrawerLayout through a ViewDragHelper. Drawers move only
 * vertically, between their open and closed positions, and each position change becomes an open
 * fraction stored on the layout. On release the drawer settles fully open or closed, chosen by
 * velocity or by the half-open mark. Touching the edge schedules a peek 160 ms later that slides
 * the drawer so the edge size shows, unless cancelPendingSettle removes it. setDragHelper must be
 * called before any callback that uses the helper.
 */
package com.lanvafen.locker.widget;

import android.support.v4.widget.ViewDragHelper;
import android.view.Gravity;
import android.view.View;

class DrawerDragCallback extends ViewDragHelper.Callback {

	/**
	 * The edge this callback serves; tryCaptureView, settleDrawer and closeOppositeDrawer pick
	 * drawers by it.
	 */
	private final int edgeGravity;

	private ViewDragHelper dragHelper;

	/**
	 * A single instance, so removeCallbacks in cancelPendingSettle can find the runnable posted by
	 * onEdgeTouched.
	 */
	private final Runnable settleRunnable = new DrawerSettleRunnable(this);
	final VerticalDrawerLayout drawerLayout;

	public DrawerDragCallback(VerticalDrawerLayout drawerLayout, int edgeGravity) {
		this.drawerLayout = drawerLayout;
		this.edgeGravity = edgeGravity;
	}

	public void setDragHelper(ViewDragHelper dragHelper) {
		this.dragHelper = dragHelper;
	}

	public void cancelPendingSettle() {
		drawerLayout.removeCallbacks(settleRunnable);
	}

	@Override
	public void onViewDragStateChanged(int state) {
		drawerLayout.updateDrawerState(state, dragHelper.getCapturedView());
	}

	@Override
	public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
		final int childHeight = child.getHeight();
		float offset;
		if (drawerLayout.checkDrawerViewGravity(child, Gravity.TOP)) {
			// Top drawer: (height + top) / height. On a 400-pixel drawer, top -400 gives 0 and top
			// 0 gives 1. Bottom drawer: (layout height - top) / drawer height. With a 1000-pixel
			// layout, top 600 gives 1.
			offset = (float) (childHeight + top) / childHeight;
		} else {
			offset = (float) (drawerLayout.getHeight() - top) / childHeight;
		}
		drawerLayout.setDrawerViewOffset(child, offset);
		// A drawer at offset 0 is fully closed and is hidden.
		child.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
		drawerLayout.invalidate();
	}

	@Override
	public void onEdgeTouched(int state, int pointerId) {
		// The settle runs 160 ms later unless cancelPendingSettle() removes it first.
		drawerLayout.postDelayed(settleRunnable, 160);
	}

	@Override
	public void onViewReleased(View releasedChild, float xvel, float yvel) {
		// Offset is how open the drawer is.
		final float offset = drawerLayout.getDrawerViewOffset(releasedChild);

		final int childHeight = releasedChild.getHeight();

		int top;
		if (drawerLayout.checkDrawerViewGravity(releasedChild, Gravity.TOP)) {
			// Opens on a downward fling, or on a still release past half open. Otherwise it closes
			// at -height.
			top = yvel > 0 || yvel == 0 && offset > .5f ? 0 : -childHeight;
		} else {
			top = drawerLayout.getHeight();
			// The bottom drawer mirrors this: an upward fling, or a still release past half open,
			// raises top by the drawer height to open it.
			if (yvel < 0 || yvel == 0 && offset > .5f) {
				top -= childHeight;
			}
		}

		dragHelper.settleCapturedViewAt(releasedChild.getLeft(), top);
		drawerLayout.invalidate();
	}

	@Override
	public boolean tryCaptureView(View child, int pointerId) {
		// Only a drawer on this callback's edge whose lock mode is 0 can be grabbed.
		return this.drawerLayout.isDrawerView(child) && this.drawerLayout.checkDrawerViewGravity(child, this.edgeGravity) && drawerLayout.getDrawerLockMode(child) == 0;
	}

	@Override
	public void onEdgeDragStarted(int edgeFlags, int pointerId) {
		final View toCapture;
		// The top edge flag picks the top drawer; any other edge picks the bottom one.
		if ((edgeFlags & ViewDragHelper.EDGE_TOP) == ViewDragHelper.EDGE_TOP) {
			toCapture = this.drawerLayout.findDrawerWithGravity(Gravity.TOP);
		} else {
			toCapture = this.drawerLayout.findDrawerWithGravity(Gravity.BOTTOM);
		}
		if (toCapture != null && drawerLayout.getDrawerLockMode(toCapture) == 0) {
			dragHelper.captureChildView(toCapture, pointerId);
		}
	}

	@Override
	public int getViewVerticalDragRange(View child) {
		return drawerLayout.isDrawerView(child) ? child.getHeight() : 0;
	}

	@Override
	public int clampViewPositionVertical(View child, int top, int dy) {
		int clamped;
		if (this.drawerLayout.checkDrawerViewGravity(child, Gravity.TOP)) {
			// A top drawer stays within [-height, 0]; a bottom drawer stays within [layout height
			// - height, layout height].
			clamped = Math.max(-child.getHeight(), Math.min(top, 0));
		} else {
			final int height = drawerLayout.getHeight();
			clamped = Math.max(height - child.getHeight(), Math.min(top, height));
		}
		return clamped;
	}

	@Override
	public int clampViewPositionHorizontal(View child, int left, int dx) {
		// Drawers only move vertically.
		return child.getLeft();
	}

	@Override
	public void onViewCaptured(View child, int pointerId) {
		// A captured drawer is no longer peeking.
		((VerticalDrawerLayout.LayoutParams) child.getLayoutParams()).isPeeking = false;

		closeOppositeDrawer();
	}

	@Override
	public boolean onEdgeLock(int edgeFlags) {
		return false;
	}

	/**
	 * Closes the opposite drawer, if there is one.
	 */
	private void closeOppositeDrawer() {
		// Close the other drawer...
		final int edgeGravity = this.edgeGravity == Gravity.TOP ? Gravity.BOTTOM : Gravity.TOP;
		// This local shadows the field and holds the opposite edge.
		final View toClose = this.drawerLayout.findDrawerWithGravity(edgeGravity);
		if (toClose != null) {
			this.drawerLayout.closeDrawer(toClose);
		}
	}

	/**
	 * Moves this edge's drawer so getEdgeSize() pixels of it show. With 40 and a 400 high top drawer, top
	 * becomes -360.
	 */
	final void settleDrawer() {
		int top = dragHelper.getEdgeSize();
		final boolean isTop = this.edgeGravity == Gravity.TOP;
		View toCapture;
		if (isTop) {
			toCapture = this.drawerLayout.findDrawerWithGravity(Gravity.TOP);
			// With no top drawer, top stays at the edge size, but nothing moves because toCapture
			// is null.
			top += toCapture != null ? -toCapture.getHeight() : 0;
		} else {
			toCapture = this.drawerLayout.findDrawerWithGravity(Gravity.BOTTOM);
			top = drawerLayout.getHeight() - top;
		}
		// Slides only while the drawer shows less than the peek: a top drawer above it, or a
		// bottom drawer below it, with lock mode 0.
		if (toCapture != null && (isTop && toCapture.getTop() < top || !isTop && toCapture.getTop() > top)
				&& drawerLayout.getDrawerLockMode(toCapture) == 0) {
			final VerticalDrawerLayout.LayoutParams lp = (VerticalDrawerLayout.LayoutParams) toCapture.getLayoutParams();
			dragHelper.smoothSlideViewTo(toCapture, toCapture.getLeft(), top);
			lp.isPeeking = true;
			drawerLayout.invalidate();

			closeOppositeDrawer();

			drawerLayout.cancelChildViewTouch();
		}
	}
}
