/*
 * Lets the user choose between slide unlock and passcode unlock, with the current choice read from
 * the "key.unlock.type" preference (0 for slide, 1 for passcode). Tapping a row opens
 * SetPinCodeActivity for a result, and the request code equals the target type. onActivityResult
 * acts only on a returned intent whose "key.intent.result" extra is true. A confirmed switch to
 * slide writes type 0 here and shows a toast. A confirmed passcode only moves the check mark,
 * because this class never writes type 1.
 */
package com.lanvafen.locker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.activity.base.BaseAppCompatActivity;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

public class ChangeUnlockActivity extends BaseAppCompatActivity implements View.OnClickListener{
    private View slideSelectedView;
    private View passwordSelectedView;

    // 0: slide unlock, 1: password unlock
    private void updateUnlockSelection(int unlockAction) {
        // Any value other than 0 or 1 changes neither indicator, so both keep the visibility they
        // have in the layout.
        if(unlockAction == 0) {
            slideSelectedView.setVisibility(View.VISIBLE);
            passwordSelectedView.setVisibility(View.GONE);
        } else if(unlockAction == 1) {
            slideSelectedView.setVisibility(View.GONE);
            passwordSelectedView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        View toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(getString(R.string.passcode));
        TextView back = (TextView) toolbar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setText(getString(R.string.setting));
        View iconBack = toolbar.findViewById(R.id.icon_back);
        iconBack.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        iconBack.setOnClickListener(this);

        // The default of 0 means slide unlock is shown as selected when no type has been stored
        // yet.
        int unlockAction = PreferenceHelper.getInt(this, "key.unlock.type", 0);
        slideSelectedView = findViewById(R.id.slide_selected);
        passwordSelectedView = findViewById(R.id.password_selected);
        findViewById(R.id.slide_unlock).setOnClickListener(this);
        findViewById(R.id.password_unlock).setOnClickListener(this);

        updateUnlockSelection(unlockAction);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked: a cancelled screen, or a result without the extra, leaves the
        // selection and the preference untouched.
        if(data == null || !data.getBooleanExtra("key.intent.result", false)) {
            return;
        }
        // The request codes match the "from" values passed in onClick, so 0 means the user
        // confirmed leaving passcode for slide.
        if(requestCode == 0) {
            PreferenceHelper.putInt(this, "key.unlock.type", 0);
            updateUnlockSelection(0);
            AnalyticsTracker.logEvent(this, "HSUMS01");
            Toast.makeText(this, getString(R.string.change_to_slide_unlock), Toast.LENGTH_SHORT).show();
        } else if(requestCode == 1) {
            // Only the indicator changes here; whatever persists type 1 is not in this class.
            updateUnlockSelection(1);
            AnalyticsTracker.logEvent(this, "HSUMP01");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back :
            case R.id.icon_back :
                finish();
                break;
            case R.id.slide_unlock :
                // Switching to slide needs confirmation only while a passcode is in use; if slide
                // is already active the tap does nothing.
                if(PreferenceHelper.getInt(this, "key.unlock.type", 0) == 1) {
                    startActivityForResult(SetPinCodeActivity.createIntent(this, 0), 0);
                }
                break;
            case R.id.password_unlock :
                // Always launches, even when a passcode already exists; SetPinCodeActivity then
                // picks its mode from the stored type.
                startActivityForResult(SetPinCodeActivity.createIntent(this, 1), 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_style);
        initViews();
    }


    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.pageStart(this);
    }
}
