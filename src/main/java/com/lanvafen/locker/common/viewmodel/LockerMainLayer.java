/*
 * Builds and drives the main lock screen view. It inflates the layout and wires the bottom drawer,
 * the clock and date labels, the phone and camera buttons, the notification list and the tool
 * panel. Callers then use its methods to fill the list with guide entries or notifications,
 * refresh the clock and battery line, and close the drawer. The views, adapter and tool panel view
 * model are shared with the rest of the package through package-private fields.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.common.ScreenUtils;
import com.lanvafen.locker.interfaces.OnToolOpened;
import com.lanvafen.locker.module.BatteryInfo;
import com.lanvafen.locker.module.NotificationInfo;
import com.lanvafen.locker.widget.SlideConditionHandle;
import com.lanvafen.locker.widget.VerticalDrawerLayout;
import com.mobo.vlocker.R;

import java.util.ArrayList;
import java.util.List;

public class LockerMainLayer {

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * inflateView attaches it to the phone and camera buttons.
     */
    private View.OnClickListener clickListener = new LockViewClickListener(this);

    NotificationAdapter adapter;
    TextView slideUnlockText;
    private TextView timeView;
    private TextView dateView;
    private VerticalDrawerLayout drawerLayout;
    ToolPanelViewModel toolLayout;
    OnToolOpened toolOpenedListener;
    Context context;

    public LockerMainLayer(Context context) {
        if (context == null)
            throw new NullPointerException();
        // The context is stored before init because inflateView reads this.context for dimension
        // lookups.
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        inflateView(context);
        // Posts ShowSlideUnlockTextRunnable to the UI thread 2000 ms after construction.
        AppExecutor.runOnUiThreadDelayed(new ShowSlideUnlockTextRunnable(this), 2000L);
    }

    private void inflateView(Context context) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        View root = layoutInflater.inflate(R.layout.layout_locker_main, null);

        drawerLayout = (VerticalDrawerLayout) root.findViewById(R.id.vertical_drawer);
        drawerLayout.addDrawerListener(new LockPanelListener(this));
        timeView = (TextView) root.findViewById(R.id.time);
        // The cast assumes the time view's parent in the layout is a LinearLayout. If the view has
        // no params, wrap-content params are made.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) timeView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The top margin is the layout dimen plus the status bar height from ScreenUtils, which is
        // still 0 if ScreenUtils.init has not finished on its background thread.
        layoutParams.setMargins(0, this.context.getResources().getDimensionPixelSize(
                R.dimen.main_page_time_margin_top) + ScreenUtils.getStatusBarHeight(), 0, 0);

        timeView.setLayoutParams(layoutParams);

        // Loads slim.ttf from assets each time a layer is built; a missing asset throws here.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "slim.ttf");
        timeView.setTypeface(typeface);

        dateView = (TextView) root.findViewById(R.id.date_or_battle);
        slideUnlockText = (TextView) root.findViewById(R.id.slide_unlock_text);
        RecyclerView mRecyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new NotificationAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context
                , LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new NotificationDecoration(this.context));
        mRecyclerView.setAdapter(adapter);

        View phoneCameraLayout = root.findViewById(R.id.phone_camera_layout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) phoneCameraLayout
                .getLayoutParams();
        int side = this.context.getResources().getDimensionPixelSize(
                R.dimen.main_page_phone_camera_margin_right_bottom);
        lp.setMargins(side, side, side, side);
        phoneCameraLayout.setLayoutParams(lp);
        ImageView phone = (ImageView) root.findViewById(R.id.phone);
        ImageView camera = (ImageView) root.findViewById(R.id.camera);
        phone.setOnClickListener(clickListener);
        camera.setOnClickListener(clickListener);

        View toolPanel = root.findViewById(R.id.tool_layout);
        // The tool panel gets its own view model, which later receives the tool-opened listener.
        toolLayout = new ToolPanelViewModel(context, toolPanel);
    }

    public void closeDrawer() {
        // Acts only when the bottom drawer is open, so calling it on a closed drawer does nothing.
        if (drawerLayout.isDrawerOpen(Gravity.BOTTOM)) {
            drawerLayout.closeDrawer(Gravity.BOTTOM);
        }
    }

    /**
     * Shows one guide entry for each set bit of mask, indexed like the notification_guide strings;
     * with three strings and mask 5, entries 0 and 2 appear. Each entry is marked as a new guide
     * with its index. The adapter's list is replaced, detail is turned off, and conditionHandle is
     * passed to the adapter as its normal handle.
     */
    void loadNotifications(int mask, SlideConditionHandle conditionHandle) {
        String[] values = App.getInstance().getResources()
                .getStringArray(R.array.notification_guide);
        int len = values.length;
        List<NotificationInfo> data = new ArrayList<>(len);
        for (int n = 0; n < len; n++) {
            // Only bits below the string count are tested, so higher bits in mask are ignored.
            if ((mask & (int) (Math.pow(2.0, n))) != 0) {
                NotificationInfo notificationInfo = new NotificationInfo();
                notificationInfo.setPackageName("com.mobo.vlocker");
                notificationInfo.setMessageText(values[n]);
                notificationInfo.setNewGuide(true, n);
                notificationInfo.setPostTime(System.currentTimeMillis());
                data.add(notificationInfo);
            }
        }
        adapter.setShowDetail(false);
        adapter.setNormalHandle(conditionHandle);
        adapter.setNotifications(data);
    }

    void setToolOpenedListener(OnToolOpened listener) {
        this.toolOpenedListener = listener;
        // Stored here and also forwarded to the tool panel, so both use the same listener.
        toolLayout.setToolOpenedListener(listener);
    }

    void updateNotification(NotificationInfo info, boolean showContent) {
        adapter.setShowDetail(showContent);
        adapter.addNotification(info);
    }

    public void updateTimeAndBattery(BatteryInfo batteryEvent) {
        timeView.setText(DateUtils.formatDateTime(context,
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_24HOUR));

        // While charging, the second line shows the charge level through the charging_format
        // string instead of the date.
        if (batteryEvent.isCharging()) {
            dateView.setText(context.getString(R.string.charging_format, batteryEvent.getLevel()));
        } else {
            String datePart = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_DATE);
            String weekdayPart = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                    DateUtils.FORMAT_SHOW_WEEKDAY);
            // When not charging, the date and the weekday are joined with two spaces; each part
            // reads the clock separately.
            dateView.setText(TextUtils.concat(datePart, "  ", weekdayPart));
        }
    }

    public void refresh() {
        // Empties the notification list only; the clock and the drawer are left as they are.
        adapter.clearNotifications();
    }

    public NotificationAdapter getAdapter() {
        return adapter;
    }

    VerticalDrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    ToolPanelViewModel getToolLayout() {
        return toolLayout;
    }
}
