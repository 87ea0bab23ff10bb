/*
 * Reacts to a finished slide on a tool entry. The slide callback hands the view to a background
 * task, which reads the row index from the parent's Integer tag, clears that guide bit in
 * GuideManager and posts the matching ToolActionTask to the UI thread.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.widget.SlideConditionHandle;

public class ToolClickHandler implements SlideConditionHandle {

    UnlockPagerController presenter;

    private final boolean busy = false;

    private final String tag = getClass().getSimpleName();

    public ToolClickHandler(UnlockPagerController presenter) {
        if (presenter == null)
            throw new NullPointerException();
        this.presenter = presenter;
    }

    @Override
    public void onSlideMeetCondition(View actionView) {
        AppExecutor.runInBackground(new ToolClickTask(this, actionView));
    }

    final void handleClick(View actionView) {
        ViewParent parent = actionView.getParent();
        if (parent instanceof ViewGroup) {
            Object tag = ((ViewGroup) parent).getTag();
            // A view whose parent is not a ViewGroup is ignored, as is a parent tag that is not an
            // Integer or is negative.
            if (tag instanceof Integer) {
                int position = (int) tag;
                Application context = App.getInstance();
                if (position >= 0) {
                    GuideManager.markFinished(position);
                    AppExecutor.runOnUiThread(new ToolActionTask(this, position, context));
                }
            }
        }
    }
}
