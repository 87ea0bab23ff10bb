/*
 * Posted to the UI thread once a toggle finishes. It shows the chosen selected state and makes the
 * button clickable again.
 */
package com.lanvafen.locker.common.viewmodel;

class ToolToggleDoneRunnable implements Runnable {

	final ToolToggleRunnable task;

	ToolToggleDoneRunnable(ToolToggleRunnable task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.view.setSelected(task.selected);
		task.view.setClickable(true);
	}
}
