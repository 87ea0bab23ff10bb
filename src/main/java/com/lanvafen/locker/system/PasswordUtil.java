package com.lanvafen.locker.system;

import android.text.TextUtils;

import com.lanvafen.locker.common.App;

/**
 * Keeps the lock passcode in the preferences beside "key.unlock.type".
 */
public class PasswordUtil {

    private static final String KEY_PASSWORD = "key.password";

    public static void savePassword(String code) {
        PreferenceHelper.putString(App.getInstance(), KEY_PASSWORD, code);
    }

    /**
     * False when no passcode has been saved.
     */
    public static boolean verify(String code) {
        String saved = PreferenceHelper.getString(App.getInstance(), KEY_PASSWORD, null);
        return saved != null && TextUtils.equals(saved, code);
    }

    public static boolean isCorrect(String code) {
        return verify(code);
    }
}
