/*
 * Shows the passcode entry screen. The "from" extra (0 or 1) picks a mode for VerityCodeLayer,
 * which drives the DigitalKeyboard2 and reports to SetPinCodeCallback. The toolbar back icon and
 * label both go to FinishClickListener.
 */
package com.lanvafen.locker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.locker.activity.base.BaseAppCompatActivity;
import com.lanvafen.locker.common.viewmodel.VerityCodeCallback;
import com.lanvafen.locker.common.viewmodel.VerityCodeLayer;
import com.lanvafen.locker.system.PasswordUtil;
import com.lanvafen.locker.system.PreferenceHelper;
import com.lanvafen.locker.widget.DigitalKeyboard2;
import com.mobo.vlocker.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SetPinCodeActivity extends BaseAppCompatActivity {

    private VerityCodeCallback verityCallback = new SetPinCodeCallback(this);

    private static final String EXTRA_FROM = "key.intent.from";
    /**
     * from is 0 when switching to slide unlock and 1 when setting a passcode, the same values
     * ChangeUnlockActivity uses as request codes.
     */
    public static Intent createIntent(Context context, @From int from) {
        Intent intent = new Intent(context, SetPinCodeActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    private View.OnClickListener clickListener = new FinishClickListener(this);

    private void setupKeyboard(int mode) {
        VerityCodeLayer.create(this, (DigitalKeyboard2) findViewById(R.id.digital_keyboard2), mode, verityCallback);
        View iconBack = findViewById(R.id.icon_back);
        iconBack.setVisibility(View.VISIBLE);
        iconBack.setOnClickListener(clickListener);
        TextView back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(clickListener);
        back.setVisibility(View.VISIBLE);
        back.setText(getString(R.string.passcode));
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.set_passcode));
    }

    /**
     * The result comes entirely from PasswordUtil.verify.
     */
    boolean isValidPinCode(String pinCode) {
        return PasswordUtil.verify(pinCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final @From int from;
        final Intent intent = getIntent();
        // A missing extra reads as -1, so the activity closes before any layout is set.
        if(intent == null || (from = intent.getIntExtra(EXTRA_FROM, -1)) < 0) {
            finish();
            return;
        }
        // from 0 gives mode 0; from 1 gives mode 2 when a passcode is already stored (type 1),
        // otherwise mode 1.
        int mode = 1;
        if(from == 0) {
            mode = 0;
        } else if(from == 1) {
            // a passcode is already in use
            if(PreferenceHelper.getInt(this, "key.unlock.type", 0) == 1) {
                mode = 2;
            }
        } else {
            // Any other non-negative value, such as 2, throws.
            throw new IllegalArgumentException();
        }
        setContentView(R.layout.activity_set_pin_code);
        setupKeyboard(mode);
    }

    /**
     * With SOURCE retention the annotation only serves source checks and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface From{}
}
