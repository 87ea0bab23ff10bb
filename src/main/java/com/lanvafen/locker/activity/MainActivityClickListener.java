/*
 * Click handler for the MainActivity rows that switches on the clicked view id. Rows open the
 * wallpaper, unlock-change or upgrade screens, toggle the notification switch, or open the store
 * and web pages. Five of the seven handled rows also log an analytics event; the password and
 * notification rows log none. Unknown ids are ignored.
 */
package com.lanvafen.locker.activity;

import android.content.Intent;
import android.view.View;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.system.IntentHelper;
import com.mobo.vlocker.R;

class MainActivityClickListener implements View.OnClickListener{

    final MainActivity activity;

    MainActivityClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        switch(id) {
            case R.id.layout_screen_lock:
                // The screen-lock row opens the screen built by WallpaperActivity.createIntent.
                intent = WallpaperActivity.createIntent(activity);
                activity.startActivity(intent);
                AnalyticsTracker.logEvent(activity,"HSLS01");
                break;
            case R.id.layout_password:
                intent = new Intent(activity, ChangeUnlockActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.layout_switch_notification:
                // When notification access is off, the system request is started first. The switch
                // is then flipped whether or not access gets granted, so its checked state changes
                // on every tap.
                if (!IntentHelper.isNotificationAccessEnabled(activity)) {
                    IntentHelper.requestNotificationAccess(activity);
                }
                activity.notificationSwitch.setChecked(!activity.notificationSwitch.isChecked());
                break;
            case R.id.layout_rate:
                // openMarket is given both the package name and the store web link for it.
                IntentHelper.openMarket(activity,"com.mobo.vlocker",
                        "https://play.google.com/store/apps/details?id=com.mobo.vlocker");
                AnalyticsTracker.logEvent(activity, "HSRU01");
                break;
            case R.id.layout_feedback:
                IntentHelper.openUrl(activity,"https://surveyplanet.com/58453fc81469907a8d9822b0");
                AnalyticsTracker.logEvent(activity, "HSFB01");
                break;
            case R.id.layout_follow_us:
                IntentHelper.openUrl(activity,"https://www.facebook.com/osvlocker");
                AnalyticsTracker.logEvent(activity, "HSFU01");
                break;
            case R.id.layout_update:
                // The update row opens UpgradeAppActivity, where the upgrade check and the
                // download button live.
                intent = new Intent(activity,UpgradeAppActivity.class);
                activity.startActivity(intent);
                AnalyticsTracker.logEvent(activity, "HSCFU01");
                break;
            default:
                break;

        }
    }
}
