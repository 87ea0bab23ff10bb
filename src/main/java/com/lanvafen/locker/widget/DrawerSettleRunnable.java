/*
 * Posted by DrawerDragCallback after an edge touch; when it runs, it starts that callback's peek
 * through settleDrawer.
 */
package com.lanvafen.locker.widget;

class DrawerSettleRunnable implements Runnable {
	final DrawerDragCallback callback;

	DrawerSettleRunnable(DrawerDragCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.settleDrawer();
	}
}
