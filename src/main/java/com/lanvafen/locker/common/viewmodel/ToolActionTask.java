/*
 * Runs on the UI thread the action for a tool guide entry, chosen by position. Position 0 shows
 * the first lock page and opens the wallpaper list; position 1 opens the bottom drawer. For any
 * position, the adapter's entry at that position is then removed.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.lanvafen.locker.activity.WallpaperListActivity;
import com.lanvafen.locker.widget.VerticalDrawerLayout;

class ToolActionTask implements Runnable {

    final ToolClickHandler handler;
    final int position;
    final Context context;

    ToolActionTask(ToolClickHandler handler, int position, Context context) {
        this.handler = handler;
        this.position = position;
        this.context = context;
    }

    @Override
    public void run() {
        if (position == 0) {
            handler.presenter.showFirstPage();
            Intent intent = WallpaperListActivity.newIntent(context, true);
            context.startActivity(intent);
        } else if (position == 1) {
            VerticalDrawerLayout drawerLayout = handler.presenter.getLockView()
                    .getDrawerLayout();
            // Guarded so that a drawer that is already open is not opened again.
            if (!drawerLayout.isDrawerOpen(Gravity.BOTTOM)) {
                drawerLayout.openDrawer(Gravity.BOTTOM);
            }
        }

        handler.presenter.getLockView().getAdapter().removeNotification(position);
    }
}
