/*
 * Notified with the dragged view when a swipe item is slid right far or fast enough.
 */
package com.lanvafen.locker.widget;

import android.view.View;

public interface SlideConditionHandle {
	void onSlideMeetCondition(View view);
}
