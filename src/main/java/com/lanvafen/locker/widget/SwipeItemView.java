/*
 * A FrameLayout whose last child is dragged sideways by a ViewDragHelper with
 * SwipeItemDragCallback. The drag reveals the child whose id is notification_delete_id. A drag
 * starts once a move is at least as horizontal as vertical and past half the touch slop; parents
 * are then asked not to intercept. The callback reads the fields shared here: rest position,
 * delete offset, enabled directions, slide handle and pending intent. computeScroll keeps a settle
 * animating until it ends.
 */
package com.lanvafen.locker.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.mobo.vlocker.R;

public class SwipeItemView extends FrameLayout {

	/**
	 * The captured view's position at grab time; every settle that does not open or remove the
	 * item returns here.
	 */
	final Point restPosition = new Point();

	private boolean dragging;
	private float downX;
	private float downY;
	/**
	 * Pointer remembered on down; moves are measured from downX and downY for this pointer.
	 */
	private int activePointerId;

	ViewDragHelper dragHelper;

	View deleteView;
	View dragView;

	int deleteOffset;
	private final boolean stickyOpen = false;

	boolean enableDragLeft = true;
	boolean enableDragRight = true;

	private final String tag = getClass().getSimpleName();

	/**
	 * In dp per second; setupDragHelper multiplies it by density, so density 2 gives 800 pixels
	 * per second.
	 */
	private final int minFlingVelocity = 400;

	private ViewDragHelper.Callback dragCallback = new SwipeItemDragCallback(this);

	PendingIntent pendingIntent;

	SlideConditionHandle slideHandle;

	public void setEnableDragLeft(boolean enableDragLeft) {
		this.enableDragLeft = enableDragLeft;
	}

	public void setEnableDragRight(boolean enableDragRight) {
		this.enableDragRight = enableDragRight;
	}

	public SwipeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setupDragHelper();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SwipeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupDragHelper();
	}

	public SwipeItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeItemView(Context context) {
		this(context, null);
	}

	private void setupDragHelper() {

		// Stored negative, so the open position lies left of 0 by the delete width.
		deleteOffset = (int) -getResources().getDimension(R.dimen.notification_delete_width);

		// A sensitivity of 1.5 divides the helper's default touch slop by 1.5.
		dragHelper = ViewDragHelper.create(this, 1.5f, dragCallback);

		final float minVel = minFlingVelocity * getResources().getDisplayMetrics().density;
		dragHelper.setMinVelocity(minVel);
	}

	private void rememberTouch(MotionEvent ev) {
		activePointerId = ev.getPointerId(0);
		downX = ev.getX();
		downY = ev.getY();
	}

	/**
	 * Lays out the view from getCapturedView() at the rest position, keeping its current size.
	 */
	private void resetPosition() {
		final View child = dragHelper.getCapturedView();
		int left = restPosition.x;
		int top = restPosition.y;
		int w = child.getWidth();
		int h = child.getHeight();
		dragHelper.getCapturedView().layout(left, top, left + w, top + h);
		// Ends the helper's settle and returns it to idle.
		dragHelper.abort();
	}

	private void resetTouchState() {
		downX = 0;
		downX = 0;
		activePointerId = MotionEvent.INVALID_POINTER_ID;
	}

	@Override
	public void computeScroll() {
		// Each call moves the captured view one step; invalidating again keeps it going until the
		// settle reports done.
		if (dragHelper.continueSettling(true)) {
			invalidate();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() >= 1) {
			// The last child, drawn on top, is the one dragged; setDragView can replace it.
			dragView = getChildAt(getChildCount() - 1);
		}

		for (int i = 0; i < getChildCount(); i++) {
			final View view = getChildAt(i);
			// The delete view starts transparent; the callback fades it in as the item moves left.
			if (view != dragView && view.getId() == R.id.notification_delete_id) {
				deleteView = view;
				deleteView.setAlpha(0);
			}
		}

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = ev.getActionMasked();

		if (action == MotionEvent.ACTION_DOWN) {
			// A new touch during a settle snaps the view to rest first, so the drag starts from a
			// known position.
			if (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
				resetPosition();
			}
			resetTouchState();

			rememberTouch(ev);
		}

		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// With the pivot at the right edge, the callback's scaleX grows the delete view from its
		// right side.
		deleteView.setPivotX(deleteView.getMeasuredWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {

		final int action = e.getActionMasked();

		if (action == MotionEvent.ACTION_DOWN) {
			resetTouchState();
			rememberTouch(e);
		} else if (action == MotionEvent.ACTION_MOVE) {
			// Once dragging, moves go straight to the helper.
			if (dragging) {
				dragHelper.processTouchEvent(e);
				return true;
			}

			int index = e.findPointerIndex(activePointerId);
			// If the remembered pointer is not in this event, the move is consumed without
			// reaching the helper.
			if (index == -1) {
				return true;
			}

			float x = e.getX(index);
			float y = e.getY(index);

			float xMoved = Math.abs(x - downX);
			float yMoved = Math.abs(y - downY);

			// Start dragging once the move is mostly horizontal and past half the touch slop
			if (xMoved >= yMoved && xMoved > dragHelper.getTouchSlop() / 2f) {
				// With a touch slop of 8, a move of 5 pixels sideways and 3 down starts the drag.
				// From then on, parents may not take the gesture.
				requestDisallowInterceptTouchEvent(true);
				dragging = true;
			}

		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			dragging = false;
		}

		// Every other event, including down and up, reaches the helper, and returning true keeps
		// later events coming here.
		dragHelper.processTouchEvent(e);
		return true;
	}

	public void setDragView(View view) {
		this.dragView = view;
	}

	public void setPendingIntent(PendingIntent intent) {
		pendingIntent = intent;
	}

	public void setSlideMeetConditionHandle(SlideConditionHandle slideFlingListener) {
		slideHandle = slideFlingListener;
	}

}
