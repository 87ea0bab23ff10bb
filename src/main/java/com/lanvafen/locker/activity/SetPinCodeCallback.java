/*
 * Verification callback for SetPinCodeActivity that leaves validation to the activity. When the
 * first entry is verified, it saves the PIN, stores unlock type 1 and returns an OK result that
 * closes the screen.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lanvafen.locker.common.viewmodel.VerityCodeCallback;
import com.lanvafen.locker.system.PasswordUtil;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

class SetPinCodeCallback implements VerityCodeCallback {
    final SetPinCodeActivity activity;

    SetPinCodeCallback(SetPinCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerified(boolean first, String code) {
        // Calls with first false are ignored here.
        if (first) {
            // An empty code skips the save and the toast, but still returns RESULT_OK with
            // key.intent.result set to true.
            if (!TextUtils.isEmpty(code)) {
                PasswordUtil.savePassword(code);
                PreferenceHelper.putInt(activity, "key.unlock.type", 1);
                Toast.makeText(activity,activity.getString(R.string.set_password_success),Toast.LENGTH_SHORT).show();
            }
            Intent data = new Intent();
            data.putExtra("key.intent.result",true);
            activity.setResult(Activity.RESULT_OK,data);
            activity.finish();
        }
    }

    @Override
    public boolean isValid(String code) {
        return activity.isValidPinCode(code);
    }

}
