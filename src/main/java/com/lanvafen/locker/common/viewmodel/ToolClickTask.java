/*
 * Runnable that carries a slid view to ToolClickHandler.handleClick so the work runs on the
 * background executor.
 */
package com.lanvafen.locker.common.viewmodel;

import android.view.View;

class ToolClickTask implements Runnable {

    final ToolClickHandler handler;
    final View view;

    ToolClickTask(ToolClickHandler handler, View view) {
        this.handler = handler;
        this.view = view;
    }

    @Override
    public void run() {
        handler.handleClick(view);
    }
}
