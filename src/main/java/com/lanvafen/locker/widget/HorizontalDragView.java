/*
 * Lets a child be dragged sideways with a ViewDragHelper, while mostly vertical gestures stay with
 * the parent. onInterceptTouchEvent lets the helper decide whether to take the gesture.
 * onTouchEvent first compares horizontal and vertical travel since ACTION_DOWN before forwarding
 * events to the helper. computeScroll drives the helper's settle animation, and a new ACTION_DOWN
 * during a settle snaps the captured view back to dragOrigin.
 */
package com.lanvafen.locker.widget;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class HorizontalDragView extends LinearLayout {
    private final String simpleName = getClass().getSimpleName();
    
    private final boolean enabled = false;
    SwipeDirectionListener childRemoveListener;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int pointerId;
    private boolean dragging;
    Point dragOrigin = new Point();
    /**
     * A field initializer, so it runs before the constructor body and exists when dragHelper is
     * built from it.
     */
    private ViewDragHelper.Callback dragCallback = new HorizontalDragCallback(this);
    
    final ViewDragHelper dragHelper;
    
    public HorizontalDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public HorizontalDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A sensitivity of 2f halves the helper's touch slop, so drags start after less movement.
        dragHelper = ViewDragHelper.create(this, 2f, dragCallback);
        init();
    }
    
    private void init() {
        
    }
    
    private void recordDown(MotionEvent ev) {
        pointerId = ev.getPointerId(0);
        downX = lastX = ev.getX();
        downY = lastY = ev.getY();
    }
    
    private void requestParentDisallowIntercept(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
    
    private void resetTouch() {
        downX = 0.0F;
        downX = 0.0F;
        lastX = 0.0F;
        lastY = 0.0F;
        // No pointer tracked makes ACTION_MOVE skip the direction check.
        pointerId = MotionEvent.INVALID_POINTER_ID;
    }
    
    // puts a still settling view back to its original position
    private void repositionDraggedView() {
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_SETTLING) {
            View dragView = dragHelper.getCapturedView();
            int left = dragOrigin.x;
            int top = dragOrigin.y;
            int right = left + dragView.getWidth();
            int bottom = top + dragView.getHeight();
            dragHelper.getCapturedView().layout(left, top, right, bottom);
            // abort ends the settle, so the helper is idle before the new gesture reaches it.
            dragHelper.abort();
        }
    }
    
    @Override
    public void computeScroll() {
        // continueSettling moves the view one animation step; invalidate schedules the next frame
        // until it returns false.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // A new touch first ends any settle left over from the previous release.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            repositionDraggedView();
        }
        
        return dragHelper.shouldInterceptTouchEvent(event);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        // A new gesture starts from a cleared state before the down point is recorded.
        if (action == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recordDown(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing dragging makes the next gesture get classified again; the event still
                // reaches the helper below.
                dragging = false;
                resetTouch();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (pointerId != MotionEvent.INVALID_POINTER_ID) {
                        int index = ev.findPointerIndex(pointerId);
                        // If the tracked pointer is no longer in the event, the move goes straight
                        // to the helper.
                        if (index != -1) {
                            lastX = ev.getX(index);
                            lastY = ev.getY(index);
                            // Horizontal travel must strictly exceed vertical travel. Moving 12px
                            // across and 5px down starts a drag; 5px across and 5px down does not.
                            if (Math.abs(lastX - downX) > Math.abs(lastY - downY)) {
                                // Keeps ancestors such as a scrolling container from taking over
                                // the rest of this gesture.
                                requestParentDisallowIntercept(true);
                                dragging = true;
                                break;
                            }
                            // mostly vertical movement is left to the parent
                            return false;
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Every event not returned early reaches the helper. Returning true keeps this view as the
        // target for the rest of the gesture.
        dragHelper.processTouchEvent(ev);
        return true;
    }
    
    public void setOnChildViewRemoveListener(SwipeDirectionListener listener) {
        // Stores the listener, replacing any earlier one.
        this.childRemoveListener = listener;
    }
}
