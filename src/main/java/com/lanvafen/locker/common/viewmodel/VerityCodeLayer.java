/*
 * Drives a PIN flow on a DigitalKeyboard2 as a list of steps: verify the current code, enter a new
 * one, confirm it. Each entry from the keyboard listener reaches onInput, which dispatches on
 * stepIndex. The step handlers move stepIndex, update the keyboard's status text and report the
 * result through onVerified, which gets the new code only after a matching confirmation.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.widget.DigitalKeyboard2;
import com.lanvafen.locker.widget.PinEnteredListener;
import com.mobo.vlocker.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VerityCodeLayer {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Intent {
    }

    public static VerityCodeLayer create(Context context, DigitalKeyboard2 digitalKeyboard2, int mode, VerityCodeCallback callback) {
        // Returns null instead of throwing when context or callback is null; a null keyboard still
        // throws in the constructor.
        if (context == null || callback == null)
            return null;
        return new VerityCodeLayer(context, digitalKeyboard2, mode, callback);
    }

    private final String tag = getClass().getSimpleName();

    private int[] steps;
    private int stepIndex;

    boolean finished;

    private VerityCodeCallback callback;

    private DigitalKeyboard2 keyboard;
    private final boolean locked = false;

    private String firstInput;

    /**
     * mode picks the flow: 0 verify only, 1 new code then confirm, 2 verify then new then
     * confirm. Any other value throws.
     */
    private VerityCodeLayer(@NonNull Context context, DigitalKeyboard2 digitalKeyboard2, int mode, @NonNull VerityCodeCallback callback) {

        final int STEP_VERIFY = 0;
        final int STEP_NEW = 1;
        final int STEP_CONFIRM = 2;

        if (digitalKeyboard2 == null) {
            throw new NullPointerException();
        }

        if (mode == 0) {
            this.steps = new int[]{STEP_VERIFY};
        } else if (mode == 1) {
            this.steps = new int[]{STEP_NEW, STEP_CONFIRM};
            // Mode 1 skips the verify step by starting at index 1, because stepIndex also serves
            // as the step id in onInput.
            this.stepIndex = STEP_NEW;
        } else if (mode == 2) {
            this.steps = new int[]{STEP_VERIFY, STEP_NEW, STEP_CONFIRM};
        } else {
            throw new IllegalStateException();
        }

        this.callback = callback;
        this.keyboard = digitalKeyboard2;
        // outputListener is set by a field initializer, which Java runs before this constructor
        // body, so it is already assigned here even though it is declared below.
        this.keyboard.setOnOutputListener(outputListener);
        this.keyboard.setStatusText(context.getString(R.string.please_enter_password));
        finished = false;
    }

    private PinEnteredListener outputListener = new VerityCodeLayerListener(this);

    private void onVerifyInput(String password) {
        if (callback.isValid(password)) {
            // In mode 2 a correct code moves on to the new-code step. In mode 0 verify is the last
            // step, so a correct code reports success.
            if (hasNextStep()) {
                keyboard.setStatusText(App.getInstance().getResources().getString(R.string.enter_new_password));
                stepIndex++;
            } else {
                callback.onVerified(true, null);
                finished = true;
            }
        } else {
            // A wrong code reports failure only in mode 0. In mode 2 the user just sees the error
            // text and can retry at the same step.
            if (!hasNextStep())
                callback.onVerified(false, null);
            Resources resources = App.getInstance().getResources();
            keyboard.setStatusTextWithColor(resources.getString(R.string.verity_password_failed)
                    , resources.getColor(R.color.error_text_color));
        }
    }

    private boolean hasNextStep() {
        // True while the current index is before the last step; in mode 2 this holds at indices 0
        // and 1.
        return stepIndex < steps.length - 1;
    }

    private void onNewInput(String password) {
        firstInput = password;
        keyboard.setStatusText(App.getInstance().getString(R.string.confirm_password));
        stepIndex++;
    }

    private void onConfirmInput(String password) {
        if (TextUtils.equals(password, firstInput)) {
            callback.onVerified(true, password);
            finished = true;
        } else {
            Resources resources = App.getInstance().getResources();
            keyboard.setStatusTextWithColor(
                    App.getInstance().getString(R.string.password_not_match)
                    , resources.getColor(R.color.error_text_color));
            // A mismatch goes back to the new-code step, so both entries are asked for again.
            stepIndex--;
        }
    }

    final void onInput(String password) {
        // stepIndex is also the step id: 0 verify, 1 new password, 2 confirm
        switch (stepIndex) {
            case 0:
                onVerifyInput(password);
                break;
            case 1:
                onNewInput(password);
                break;
            case 2:
                onConfirmInput(password);
                break;
            default:
                break;
        }
    }
}
