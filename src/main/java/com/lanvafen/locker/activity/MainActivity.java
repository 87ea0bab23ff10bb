/*
 * Serves as the settings home screen. It builds seven rows from three parallel arrays of layout
 * ids, icons and titles from the main_setting_title string array. All rows share one click
 * listener. A toggle is bound to the "key.notification.switch" preference. Each creation starts
 * LockService. It also handles the result of permission request code 1 and creates the storage
 * directories once write access is granted.
 */
package com.lanvafen.locker.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.activity.base.BaseAppCompatActivity;
import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.common.StoragePaths;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

public class MainActivity extends BaseAppCompatActivity {

    private final String tag = getClass().getSimpleName();
    private final int mode = 1;

    private void initSettingItems() {
        FrameLayout frameLayout;
        TextView title;
        ImageView imageView;
        View toolbarView = findViewById(R.id.toolbar);
        title = (TextView) toolbarView.findViewById(R.id.title);
        title.setText(getString(R.string.setting));
        // Index i in layoutIds, imageResId and the title array describes the same row, so all
        // three must keep the same order.
        int[] layoutIds = new int[] {
                R.id.layout_screen_lock,R.id.layout_password,R.id.layout_switch_notification, R.id.layout_rate,
                R.id.layout_feedback, R.id.layout_follow_us,R.id.layout_update,
        };
        int[] imageResId = new int[] {
                R.drawable.st_ic_locker,R.drawable.st_ic_password,R.drawable.st_ic_push, R.drawable.st_ic_star,
                R.drawable.st_ic_feedback, R.drawable.st_ic_facebook, R.drawable.st_ic_update,
        };
        String[] stringArray = getResources().getStringArray(R.array.main_setting_title);
        // Stops at startup if the string array ever has a different length from the seven ids,
        // instead of mislabelling rows or reading past an array end.
        if(stringArray.length != layoutIds.length || stringArray.length != imageResId.length) {
            throw new IllegalStateException("title length ! = id length");
        }
        for(int i = 0; i < stringArray.length; i++) {
            frameLayout = (FrameLayout) findViewById(layoutIds[i]);
            title = (TextView) frameLayout.findViewById(R.id.title);
            // Only the notification row gets a two-tone title; every other row shows its string as
            // is.
            if(layoutIds[i] == R.id.layout_switch_notification) {
                SpannableString spannableString = new SpannableString(stringArray[i]);
                String t = stringArray[i];
                // text after the line break is shown smaller and grey
                int index = t.indexOf('\n');
                // The spans run from the newline to the end, so for "Push\nAlerts" index is 4 and
                // the newline plus "Alerts" turn grey and small.
                if(index != -1) {
                    ForegroundColorSpan foegroundColorSpan = new ForegroundColorSpan(Color.parseColor("#737373"));
                    spannableString.setSpan(foegroundColorSpan, index, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // getDimension returns pixels, which AbsoluteSizeSpan expects with its
                    // one-argument constructor, so the sp dimen is already scaled.
                    int px = (int) getResources().getDimension(R.dimen.sp_11);
                    AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(px);
                    spannableString.setSpan(absoluteSizeSpan, index, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title.setText(spannableString);
                } else {
                    title.setText(stringArray[i]);
                }
            } else {
                title.setText(stringArray[i]);
            }
            imageView = (ImageView) frameLayout.findViewById(R.id.icon);
            imageView.setImageResource(imageResId[i]);
            frameLayout.setOnClickListener(itemClickListener);
        }

        notificationSwitch = (ToggleButton) findViewById(R.id.switch_notification);
        // The listener is attached before setChecked, so restoring a saved state that differs from
        // the toggle's starting state also reaches NotificationSwitchListener.
        notificationSwitch.setOnCheckedChangeListener(new NotificationSwitchListener(this));
        // Notifications count as on until the user turns them off.
        notificationSwitch.setChecked(PreferenceHelper.getBoolean(this, "key.notification.switch", true));
    }

    private View.OnClickListener itemClickListener = new MainActivityClickListener(this);
    ToggleButton notificationSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initSettingItems();

        // Runs on every creation; if LockService is already running, the call just delivers
        // another start command to it.
        startService(new Intent(this, LockService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.pageStart(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pageEnd(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 1) {
            boolean granted = false;
            // Only the WRITE_EXTERNAL_STORAGE entry sets granted; if that permission is not among
            // the results, the directories are not created.
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if(TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                } else if(TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                }
            }
            if(granted) {
                StoragePaths.createDirs();
            }

        }
    }
}
