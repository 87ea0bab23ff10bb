/*
 * Shows a dialog-style hint asking for a permission, with the app name filled into both
 * placeholders of request_permission_hint; a tap on the dialog layout goes to
 * DismissClickListener.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mobo.vlocker.R;

public class NotificationAccessDialogActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_access_dialog);
        String appName = getString(R.string.app_name);
        String text =  getString(R.string.request_permission_hint,
                appName, appName);
        ((TextView) findViewById(R.id.hint)).setText(text);
        findViewById(R.id.layout_dialog).setOnClickListener(new DismissClickListener(this));
    }
}
