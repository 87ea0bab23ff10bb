/*
 * Two ViewDragHelpers, one tracking the top edge and one the bottom, each with its own
 * DrawerDragCallback, move the drawers. Per-child state shared by layout, touch handling and the
 * open and close calls lives in LayoutParams: the shown fraction onScreen, isPeeking and
 * knownOpen. Measuring sizes content exactly and drawers by their own params. Layout places each
 * drawer from onScreen, then snaps onScreen to the pixel position actually used. updateDrawerState
 * and setDrawerViewOffset report state, slide, open and close to the registered DrawerListeners.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertical counterpart of DrawerLayout: children with layout_gravity top or bottom are drawers
 * that slide in from that edge, and every other child is content that fills the layout.
 */
public class VerticalDrawerLayout extends ViewGroup implements InsetsAwareView {

	/**
	 * Drawers here are never locked, so getDrawerLockMode always reports this.
	 */
	private static final int LOCK_MODE_UNLOCKED = 0;

	/**
	 * In dp per second.
	 */
	private static final int MIN_FLING_VELOCITY = 400;

	/**
	 * One styled attribute, read at index 0 by LayoutParams.
	 */
	private static final int[] LAYOUT_ATTRS = new int[]{
			android.R.attr.layout_gravity
	};

	/**
	 * From API 19 the platform hides descendants itself.
	 */
	static final boolean CAN_HIDE_DESCENDANTS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Chosen once, when the class loads, from the platform's API level.
	 */
	static final InsetsCompatImpl IMPL;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			IMPL = new WindowInsetsCompatApi20();
		} else {
			IMPL = new WindowInsetsCompatNoop();
		}
	}

	private final ChildAccessibilityDelegate childAccessibilityDelegate = new ChildAccessibilityDelegate(this);

	/**
	 * Each helper tracks only its own edge, set in the constructor.
	 */
	private final ViewDragHelper topDragger;
	private final ViewDragHelper bottomDragger;
	private final DrawerDragCallback topCallback;
	private final DrawerDragCallback bottomCallback;

	/**
	 * The merged state last reported to listeners; starts at 0, ViewDragHelper's idle state.
	 */
	private int drawerState;
	/**
	 * True from construction or attach until the first onLayout ends; while true, openDrawer and
	 * closeDrawer set the state directly instead of animating.
	 */
	private boolean firstLayout = true;
	/**
	 * Set once cancelChildViewTouch has run in the current gesture; cleared on down, up and
	 * cancel.
	 */
	private boolean childrenCanceledTouch;

	private List<DrawerListener> listeners;

	private Drawable statusBarBackground;
	/**
	 * Opaque insets object stored by applyInsets and read through IMPL.
	 */
	private Object lastInsets;
	private boolean drawStatusBarBackground;

	public VerticalDrawerLayout(Context context) {
		this(context, null);
	}

	public VerticalDrawerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VerticalDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The fling threshold converted to pixels, for example 400 dp/s at density 2.0 gives 800
		// px/s.
		final float minVel = MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density;

		// Callbacks are created before their helpers and get them afterwards through
		// setDragHelper, since ViewDragHelper.create needs the callback first.
		topCallback = new DrawerDragCallback(this, Gravity.TOP);
		bottomCallback = new DrawerDragCallback(this, Gravity.BOTTOM);

		topDragger = ViewDragHelper.create(this, 1.0f, topCallback);
		topDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_TOP);
		topDragger.setMinVelocity(minVel);
		topCallback.setDragHelper(topDragger);

		bottomDragger = ViewDragHelper.create(this, 1.0f, bottomCallback);
		bottomDragger.setEdgeTrackingEnabled(ViewDragHelper.EDGE_BOTTOM);
		bottomDragger.setMinVelocity(minVel);
		bottomCallback.setDragHelper(bottomDragger);

		ViewCompat.setAccessibilityDelegate(this, new DrawerAccessibilityDelegate(this));

		// Insets are handled only when this layout itself fits system windows.
		if (ViewCompat.getFitsSystemWindows(this)) {
			IMPL.setupInsetsListener(this);
			statusBarBackground = IMPL.getStatusBarBackground(context);
		}
	}

	@Override
	public void applyInsets(Object insetsAsObject, boolean applyOnLeft) {
		lastInsets = insetsAsObject;
		drawStatusBarBackground = applyOnLeft;
		// Drawing is skipped unless a status bar background or a view background must be painted.
		setWillNotDraw(!applyOnLeft && getBackground() == null);
		requestLayout();
	}

	public void addDrawerListener(DrawerListener listener) {
		if (listeners == null) {
			listeners = new ArrayList<DrawerListener>();
		}
		listeners.add(listener);
	}

	/**
	 * Every drawer reports the unlocked mode.
	 */
	int getDrawerLockMode(View drawerView) {
		return LOCK_MODE_UNLOCKED;
	}

	/**
	 * No drawer titles are set on this layout.
	 */
	CharSequence getDrawerTitle(int edgeGravity) {
		return null;
	}

	/**
	 * state is the state the reporting helper changed to, and activeDrawer the view it holds. The
	 * layout's own state is the busier of its two helpers.
	 */
	void updateDrawerState(int state, View activeDrawer) {
		// Both helpers are read on each call, so a report from either one merges with the other's
		// current state.
		final int topState = topDragger.getViewDragState();
		final int bottomState = bottomDragger.getViewDragState();

		final int newState;
		// Dragging outranks settling, which outranks idle; for example top settling with bottom
		// idle gives settling.
		if (topState == ViewDragHelper.STATE_DRAGGING || bottomState == ViewDragHelper.STATE_DRAGGING) {
			newState = ViewDragHelper.STATE_DRAGGING;
		} else if (topState == ViewDragHelper.STATE_SETTLING || bottomState == ViewDragHelper.STATE_SETTLING) {
			newState = ViewDragHelper.STATE_SETTLING;
		} else {
			newState = ViewDragHelper.STATE_IDLE;
		}

		// A drawer that came to rest fully shown or fully hidden is opened or closed.
		if (activeDrawer != null && state == ViewDragHelper.STATE_IDLE) {
			// onScreen is compared exactly with 0 and 1, so a drawer resting partly shown is
			// neither opened nor closed.
			final LayoutParams lp = (LayoutParams) activeDrawer.getLayoutParams();
			if (lp.onScreen == 0) {
				dispatchOnDrawerClosed(activeDrawer);
			} else if (lp.onScreen == 1) {
				dispatchOnDrawerOpened(activeDrawer);
			}
		}

		// Listeners hear a state change only when the merged state differs from the last one
		// reported.
		if (newState != drawerState) {
			drawerState = newState;
			if (listeners != null) {
				for (DrawerListener listener : listeners) {
					listener.onDrawerStateChanged(newState);
				}
			}
		}
	}

	private void dispatchOnDrawerClosed(View drawerView) {
		final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
		// knownOpen guards the callback, so repeated idle reports at the closed position fire
		// onDrawerClosed only once.
		if (lp.knownOpen) {
			lp.knownOpen = false;
			if (listeners != null) {
				for (DrawerListener listener : listeners) {
					listener.onDrawerClosed(drawerView);
				}
			}
		}
	}

	private void dispatchOnDrawerOpened(View drawerView) {
		final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
		// The same guard fires onDrawerOpened once per opening.
		if (!lp.knownOpen) {
			lp.knownOpen = true;
			if (listeners != null) {
				for (DrawerListener listener : listeners) {
					listener.onDrawerOpened(drawerView);
				}
			}
		}
	}

	/**
	 * offset is how much of the drawer shows, from 0 (hidden) to 1 (fully shown).
	 */
	void setDrawerViewOffset(View drawerView, float offset) {
		final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
		// An unchanged offset returns early, so repeated layouts with the same value send no slide
		// events.
		if (offset == lp.onScreen) {
			return;
		}
		lp.onScreen = offset;
		if (listeners != null) {
			for (DrawerListener listener : listeners) {
				listener.onDrawerSlide(drawerView, offset);
			}
		}
	}

	float getDrawerViewOffset(View drawerView) {
		return ((LayoutParams) drawerView.getLayoutParams()).onScreen;
	}

	/**
	 * Gravity.TOP, Gravity.BOTTOM, or another vertical gravity for content.
	 */
	int getDrawerViewGravity(View drawerView) {
		// Horizontal bits are masked out, so TOP|LEFT reads as TOP.
		return ((LayoutParams) drawerView.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK;
	}

	boolean checkDrawerViewGravity(View drawerView, int checkFor) {
		// True only when every bit of checkFor is set in the child's vertical gravity.
		return (getDrawerViewGravity(drawerView) & checkFor) == checkFor;
	}

	boolean isDrawerView(View child) {
		final int gravity = getDrawerViewGravity(child);
		return gravity == Gravity.TOP || gravity == Gravity.BOTTOM;
	}

	/**
	 * An exact match on vertical gravity; the first matching child wins, and null comes back when
	 * none matches.
	 */
	View findDrawerWithGravity(int gravity) {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (getDrawerViewGravity(child) == gravity) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The first drawer with any part shown, or null.
	 */
	View findVisibleDrawer() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (isDrawerView(child) && ((LayoutParams) child.getLayoutParams()).onScreen > 0) {
				return child;
			}
		}
		return null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		firstLayout = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(widthSize, heightSize);

		// Insets go to children only after applyInsets has stored some and while this layout fits
		// system windows.
		final boolean applyInsets = lastInsets != null && ViewCompat.getFitsSystemWindows(this);

		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();

			if (applyInsets) {
				final int childGravity = getDrawerViewGravity(child);
				if (ViewCompat.getFitsSystemWindows(child)) {
					// A child that fits system windows gets the insets passed to it; any other
					// child has them applied as margins.
					IMPL.dispatchInsets(child, lastInsets, childGravity);
				} else {
					IMPL.applyInsetsMargins(lp, lastInsets, childGravity);
				}
			}

			if (isDrawerView(child)) {
				// A drawer takes its own size within the margins.
				final int drawerWidthSpec = getChildMeasureSpec(widthMeasureSpec,
						lp.leftMargin + lp.rightMargin, lp.width);
				final int drawerHeightSpec = getChildMeasureSpec(heightMeasureSpec,
						lp.topMargin + lp.bottomMargin, lp.height);
				child.measure(drawerWidthSpec, drawerHeightSpec);
			} else {
				// Content fills the layout within the margins.
				final int contentWidthSpec = MeasureSpec.makeMeasureSpec(
						widthSize - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
				// For example, heightSize 1920 with margins 24 and 0 gives content exactly 1896
				// tall.
				final int contentHeightSpec = MeasureSpec.makeMeasureSpec(
						heightSize - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
				child.measure(contentWidthSpec, contentHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only the layout's height matters, since drawers move vertically and every child keeps
		// its left margin.
		final int height = b - t;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();

			if (!isDrawerView(child)) {
				// Content is placed at its margins, at the size onMeasure gave it.
				child.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + childWidth, lp.topMargin + childHeight);
				continue;
			}

			// A drawer sits outside its edge and is shifted in by the part of it that shows.
			int childTop;
			float newOffset;
			// Top example: height 300 and onScreen 0.5 gives childTop -150, and newOffset (300 -
			// 150) / 300 = 0.5; onScreen 0.333 truncates to 99 pixels, giving childTop -201 and
			// newOffset 0.33.
			if (checkDrawerViewGravity(child, Gravity.TOP)) {
				childTop = -childHeight + (int) (childHeight * lp.onScreen);
				newOffset = (float) (childHeight + childTop) / childHeight;
			} else {
				// Bottom example: layout height 1000, drawer 300 and onScreen 0.5 gives childTop
				// 850, and newOffset (1000 - 850) / 300 = 0.5.
				childTop = height - (int) (childHeight * lp.onScreen);
				newOffset = (float) (height - childTop) / childHeight;
			}
			child.layout(lp.leftMargin, childTop, lp.leftMargin + childWidth, childTop + childHeight);

			// Truncation to whole pixels can change the offset, and the corrected value is
			// reported to listeners.
			if (newOffset != lp.onScreen) {
				setDrawerViewOffset(child, newOffset);
			}

			// A fully hidden drawer becomes INVISIBLE, so it is not drawn.
			final int newVisibility = lp.onScreen > 0 ? VISIBLE : INVISIBLE;
			if (child.getVisibility() != newVisibility) {
				child.setVisibility(newVisibility);
			}
		}
		firstLayout = false;
	}

	@Override
	public void computeScroll() {
		// "|" so that both helpers advance.
		if (topDragger.continueSettling(true) | bottomDragger.continueSettling(true)) {
			// invalidate schedules another frame, which calls computeScroll again until both
			// helpers have stopped settling.
			invalidate();
		}
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		if (drawStatusBarBackground && statusBarBackground != null) {
			// The status bar background fills a strip from the left edge as wide as the left
			// inset, over the full height.
			final int inset = IMPL.getInsetLeft(lastInsets);
			if (inset > 0) {
				statusBarBackground.setBounds(0, 0, inset, getHeight());
				statusBarBackground.draw(c);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// "|" so that both helpers see the event.
		final boolean interceptForDrag = topDragger.shouldInterceptTouchEvent(ev)
				| bottomDragger.shouldInterceptTouchEvent(ev);

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A new gesture clears the flag, so cancelChildViewTouch can send a cancel again.
				childrenCanceledTouch = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// Past the touch slop an edge touch no longer peeks.
				if (topDragger.checkTouchSlop(ViewDragHelper.DIRECTION_ALL)) {
					// Only the top helper's slop check is consulted, and it drops the pending
					// settles of both callbacks.
					topCallback.cancelPendingSettle();
					bottomCallback.cancelPendingSettle();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// A lift or cancel slides back any drawer left peeking.
				closePeekingDrawers();
				childrenCanceledTouch = false;
				break;
			default:
				break;
		}

		// The layout keeps intercepting while a drawer peeks or after children got a cancel, so
		// the rest of the gesture reaches onTouchEvent and the helpers.
		return interceptForDrag || hasPeekingDrawer() || childrenCanceledTouch;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Each event goes to both helpers so either edge can start or continue a drag.
		topDragger.processTouchEvent(ev);
		bottomDragger.processTouchEvent(ev);

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				childrenCanceledTouch = false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				closePeekingDrawers();
				childrenCanceledTouch = false;
				break;
			default:
				break;
		}
		// Consuming every event keeps the gesture flowing to this layout and its helpers.
		return true;
	}

	/**
	 * Slides back the drawers that only peek, and drops pending peeks.
	 */
	private void closePeekingDrawers() {
		boolean needsInvalidate = false;
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			final LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Content children and drawers that are not peeking are skipped.
			if (!isDrawerView(child) || !lp.isPeeking) {
				continue;
			}
			if (checkDrawerViewGravity(child, Gravity.TOP)) {
				// A top drawer slides to minus its height, fully above the layout; needsInvalidate
				// records whether a slide started.
				needsInvalidate |= topDragger.smoothSlideViewTo(child, child.getLeft(), -child.getHeight());
			} else {
				// A bottom drawer slides to the layout's height, fully below it.
				needsInvalidate |= bottomDragger.smoothSlideViewTo(child, child.getLeft(), getHeight());
			}
			lp.isPeeking = false;
		}
		// Pending settles are dropped even when no drawer was peeking.
		topCallback.cancelPendingSettle();
		bottomCallback.cancelPendingSettle();
		if (needsInvalidate) {
			invalidate();
		}
	}

	private boolean hasPeekingDrawer() {
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (((LayoutParams) getChildAt(i).getLayoutParams()).isPeeking) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends a cancel to every child, once per gesture.
	 */
	void cancelChildViewTouch() {
		if (!childrenCanceledTouch) {
			final long now = SystemClock.uptimeMillis();
			// A cancel at (0, 0) with no meta state; each child receives the same event object.
			final MotionEvent cancelEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				getChildAt(i).dispatchTouchEvent(cancelEvent);
			}
			// Recycled only after every child has handled it.
			cancelEvent.recycle();
			// While set, onInterceptTouchEvent keeps taking the gesture from the children.
			childrenCanceledTouch = true;
		}
	}

	/**
	 * Before the first layout (again after each attach) the drawer is only marked open, and a
	 * layout is requested to place it.
	 */
	void openDrawer(View drawerView) {
		// Before the first layout there is no position to animate from, so the final state is
		// stored and the next layout places the drawer from it.
		if (firstLayout) {
			final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
			lp.onScreen = 1.f;
			lp.knownOpen = true;
			requestLayout();
		} else if (checkDrawerViewGravity(drawerView, Gravity.TOP)) {
			// A top drawer is fully shown when its top is at 0.
			topDragger.smoothSlideViewTo(drawerView, drawerView.getLeft(), 0);
		} else {
			// For example, height 1000 and a 300-tall drawer give a target top of 700.
			bottomDragger.smoothSlideViewTo(drawerView, drawerView.getLeft(), getHeight() - drawerView.getHeight());
		}
		// Starts the computeScroll loop that drives the slide.
		invalidate();
	}

	public void openDrawer(int gravity) {
		// The gravity must match exactly, such as Gravity.TOP, as findDrawerWithGravity compares
		// it.
		openDrawer(findDrawerWithGravity(gravity));
	}

	void closeDrawer(View drawerView) {
		if (firstLayout) {
			final LayoutParams lp = (LayoutParams) drawerView.getLayoutParams();
			lp.onScreen = 0.f;
			lp.knownOpen = false;
			requestLayout();
		} else if (checkDrawerViewGravity(drawerView, Gravity.TOP)) {
			topDragger.smoothSlideViewTo(drawerView, drawerView.getLeft(), -drawerView.getHeight());
		} else {
			bottomDragger.smoothSlideViewTo(drawerView, drawerView.getLeft(), getHeight());
		}
		invalidate();
	}

	public void closeDrawer(int gravity) {
		closeDrawer(findDrawerWithGravity(gravity));
	}

	/**
	 * False when no drawer has this gravity.
	 */
	public boolean isDrawerOpen(int gravity) {
		final View drawerView = findDrawerWithGravity(gravity);
		// knownOpen changes only when a drawer comes to rest fully shown or hidden, or in open and
		// close before the first layout, so during a slide this still reports the earlier state.
		return drawerView != null && ((LayoutParams) drawerView.getLayoutParams()).knownOpen;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only content children get the delegate; drawers keep the default one.
		if (!isDrawerView(child)) {
			ViewCompat.setAccessibilityDelegate(child, childAccessibilityDelegate);
		}
	}

	/**
	 * Children marked not important, or hiding their descendants, are left out.
	 */
	static boolean includeChildForAccessibility(View child) {
		// For example, IMPORTANT_FOR_ACCESSIBILITY_AUTO and YES pass, while NO and
		// NO_HIDE_DESCENDANTS are rejected.
		return ViewCompat.getImportantForAccessibility(child)
				!= ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
				&& ViewCompat.getImportantForAccessibility(child)
				!= ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Margins carry over only from MarginLayoutParams. Gravity starts as NO_GRAVITY, so a
		// converted child counts as content.
		return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Refusing other params types makes ViewGroup convert them through generateLayoutParams,
		// so every cast of a child's params to LayoutParams here holds.
		return p instanceof LayoutParams && super.checkLayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	public static class LayoutParams extends ViewGroup.MarginLayoutParams {

		/**
		 * Only the vertical bits decide whether a child is a top drawer, a bottom drawer or
		 * content.
		 */
		public int gravity = Gravity.NO_GRAVITY;
		/**
		 * How much of the drawer shows, 0 to 1.
		 */
		float onScreen;
		/**
		 * Cleared by closePeekingDrawers after it starts the drawer's slide back; while any child
		 * has it set, touches are intercepted.
		 */
		boolean isPeeking;
		/**
		 * Last open or closed state sent to listeners, used so each transition is reported once.
		 */
		boolean knownOpen;

		public LayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
			final TypedArray a = c.obtainStyledAttributes(attrs, LAYOUT_ATTRS);
			// With no layout_gravity attribute the child gets NO_GRAVITY and is laid out as
			// content.
			this.gravity = a.getInt(0, Gravity.NO_GRAVITY);
			a.recycle();
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
