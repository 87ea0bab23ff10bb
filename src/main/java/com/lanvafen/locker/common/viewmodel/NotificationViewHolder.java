/*
 * Caches the child views of one notification row. The view type passed at creation decides which
 * text views are looked up: type 1 rows get messageView, and type 0 rows get titleView and
 * contentView. The other type's fields stay null, so binding must check getViewType before
 * touching them.
 */
package com.lanvafen.locker.common.viewmodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobo.vlocker.R;

class NotificationViewHolder extends RecyclerView.ViewHolder {
    View rootView;
    public ImageView iconView;
    public TextView appNameView;
    public TextView timeView;
    /**
     * -1 matches neither layout; the constructor replaces it.
     */
    private int viewType = -1;
    TextView titleView;
    TextView contentView;
    TextView messageView;
    TextView deleteButton;

    final int getViewType() {
        return viewType;
    }

    public NotificationViewHolder(View itemView, int viewType) {
        super(itemView);

        rootView = itemView;
        this.viewType = viewType;

        iconView = (ImageView) itemView.findViewById(R.id.icon);
        appNameView = (TextView) itemView.findViewById(R.id.app);
        timeView = (TextView) itemView.findViewById(R.id.time);
        deleteButton = (TextView) itemView.findViewById(R.id.notification_delete_id);
        if (this.viewType == 1) {
            messageView = (TextView) itemView.findViewById(R.id.a_message);
        } else if (this.viewType == 0) {
            titleView = (TextView) itemView.findViewById(R.id.title);
            contentView = (TextView) itemView.findViewById(R.id.content);
        }
    }
}
