/*
 * RecyclerView adapter for the lock screen's notification list. It holds NotificationInfo items in
 * a mutable list that callers and NotificationDeleteListener change in place. Every row shares one
 * view type at a time. Rows whose root is a SwipeItemView get a swipe handle that depends on
 * whether the item is a guide entry, and guide entries can also be removed by guide index.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.module.NotificationInfo;
import com.lanvafen.locker.widget.SlideConditionHandle;
import com.lanvafen.locker.widget.SwipeItemView;
import com.mobo.vlocker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with two view types: with or without the notification detail,
 * chosen by {@link #showDetail}.
 */
public class NotificationAdapter extends RecyclerView.Adapter {

    /**
     * Read by getItemViewType. The setter does not notify the RecyclerView, so a change only
     * reaches rows created or rebound afterwards.
     */
    private boolean showDetail = true;
    /**
     * Package-visible so NotificationDeleteListener can remove from it directly. It is null until
     * setNotifications or the first addNotification, and getItemCount treats null as empty.
     */
    List<NotificationInfo> notifications;
    /**
     * normalHandle goes to guide entries and deleteHandle to all other rows when a swipeable row
     * is bound.
     */
    private SlideConditionHandle normalHandle;
    private SlideConditionHandle deleteHandle;

    /**
     * Handles the two values getItemViewType can return. Each inflates its own layout without
     * attaching it to the parent.
     */
    public NotificationViewHolder createHolder(ViewGroup parent, int viewType) {
        NotificationViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_notification_show_detail, parent, false);
                holder = new NotificationViewHolder(view, viewType);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.layout_notification_no_show_detail, parent, false);
                holder = new NotificationViewHolder(view, viewType);
                break;
        }

        return holder;

    }

    /**
     * Notifies only when something was cleared, so a null or empty list triggers no redraw.
     */
    void clearNotifications() {
        if (notifications != null && !notifications.isEmpty()) {
            notifications.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Matches on each item's guide index, not its list position, and removes only the first match.
     * A null list or no match changes nothing.
     */
    void removeNotification(int index) {
        if (notifications != null) {
            for (int i = 0; i < notifications.size(); i++) {
                NotificationInfo target = notifications.get(i);
                if (index == target.getNewGuideIndex()) {
                    notifications.remove(i);
                    notifyItemRemoved(i);
                    break;
                }
            }
        }
    }

    public void bindNotification(NotificationViewHolder holder, int position) {

        // Rows whose root is not a SwipeItemView are not bound at all.
        if (holder.rootView instanceof SwipeItemView) {
            NotificationInfo info = notifications.get(position);

            SwipeItemView itemView = (SwipeItemView) holder.rootView;

            if (info.isNewGuide()) {
                itemView.setSlideMeetConditionHandle(normalHandle);
            } else {
                itemView.setSlideMeetConditionHandle(deleteHandle);
            }

            if (info.getPendingIntent() != null) {
                itemView.setPendingIntent(info.getPendingIntent());
            }

            // An empty or null package name ends binding here, before the time, delete button and
            // text views are set.
            String packageName = info.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                return;
            }

            PackageManager pm = holder.appNameView.getContext().getPackageManager();
            CharSequence appName = null;
            Drawable icon = null;
            try {
                icon = pm.getApplicationIcon(packageName);
                ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,
                        PackageManager.GET_META_DATA);
                appName = pm.getApplicationLabel(applicationInfo);
                holder.iconView.setImageDrawable(icon);
                holder.appNameView.setText(appName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // A recycled row must not keep the icon and name of the app it showed before.
                holder.iconView.setImageDrawable(null);
                holder.appNameView.setText(null);
            }

            long postTime = info.getPostTime();
            // Zero or a negative post time leaves the time view unchanged; otherwise it shows the
            // time of day in 24-hour form.
            if (postTime > 0) {
                String time = DateUtils.formatDateTime(holder.timeView.getContext(), postTime,
                        DateUtils.FORMAT_SHOW_TIME |
                                DateUtils.FORMAT_24HOUR);
                holder.timeView.setText(time);
            }

            // Each bind makes the button fully transparent and attaches a new listener that
            // captures this item and holder.
            holder.deleteButton.setAlpha(0);
            holder.deleteButton.setOnClickListener(new NotificationDeleteListener(this,info,holder));

            switch (holder.getViewType()) {
                case 0:
                    String title = info.getTitle();
                    if (!TextUtils.isEmpty(title)) {
                        holder.titleView.setText(title);
                    }

                    String content = info.getContent();
                    if (!TextUtils.isEmpty(content)) {
                        holder.contentView.setText(content);
                    }
                    break;
                case 1:

                    // The guide index is stored as the root view's tag only in this branch, when a
                    // message text exists.
                    if (!TextUtils.isEmpty(info.getMessageText())) {
                        holder.messageView.setText(info.getMessageText());
                        holder.rootView.setTag(info.getNewGuideIndex());
                    } else {
                        holder.messageView.setText(App.getInstance()
                                .getString(R.string.receive_a_message));
                    }

                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Creates the list lazily and notifies only the appended position; for example, index 2 when
     * the list grows to three items.
     */
    void addNotification(NotificationInfo info) {
        if (notifications == null) {
            notifications = new ArrayList<NotificationInfo>(1);
        }
        notifications.add(info);
        notifyItemInserted(notifications.size() - 1);
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    void setShowDetail(boolean showDetail) {
        this.showDetail = showDetail;
    }

    /**
     * Keeps the caller's list itself, so removals made here also change the caller's list.
     */
    void setNotifications(List<NotificationInfo> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position: every row gets 0 while showDetail is true and 1 otherwise.
        return showDetail ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNotification((NotificationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    void setDeleteHandle(SlideConditionHandle handle) {
        this.deleteHandle = handle;
    }

    void setNormalHandle(SlideConditionHandle handle) {
        this.normalHandle = handle;
    }
}
