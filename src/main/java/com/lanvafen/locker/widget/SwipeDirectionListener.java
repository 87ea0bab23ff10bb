/*
 * Told which way a view was swiped: 0 for a left move, 1 for a right move.
 */
package com.lanvafen.locker.widget;

import android.view.View;

public interface SwipeDirectionListener {
	void onSwipeDirection(View v, int direction);
}
