/*
 * Switch listener that saves each new checked state to the key.notification.switch preference and
 * logs an on or off analytics event. It runs on every change, including ones made in code through
 * setChecked.
 */
package com.lanvafen.locker.activity;

import android.widget.CompoundButton;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.system.PreferenceHelper;

class NotificationSwitchListener implements CompoundButton.OnCheckedChangeListener {
    
    final MainActivity activity;

    NotificationSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        PreferenceHelper.putBoolean(activity, "key.notification.switch", checked);
        if (checked) {
            AnalyticsTracker.logEvent(activity, "HSDMP_ON");
        } else {
            AnalyticsTracker.logEvent(activity, "HSDMP_OFF");
        }
    }
    
}
