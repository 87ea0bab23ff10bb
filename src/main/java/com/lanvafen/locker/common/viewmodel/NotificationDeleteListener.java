/*
 * Click handler for a notification row's delete button. It removes the item from the adapter's
 * list, notifies the removal at the holder's current adapter position, and, for a guide entry,
 * marks that guide index as finished in GuideManager.
 */
package com.lanvafen.locker.common.viewmodel;

import android.view.View;

import com.lanvafen.locker.module.NotificationInfo;

class NotificationDeleteListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final NotificationInfo info;
    final NotificationViewHolder holder;

    NotificationDeleteListener(NotificationAdapter adapter, NotificationInfo info, NotificationViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.notifications.remove(info);
        adapter.notifyItemRemoved(holder.getAdapterPosition());
        if (info.isNewGuide()) {
            GuideManager.markFinished(info.getNewGuideIndex());
        }
    }
}
