/*
 * Drives VerityCodeLayer on a real keypad inside an Activity, where its submit is posted through
 * the view. The callback accepts only one code and records each onVerified call as "valid:value"
 * in reports, so a test can compare the whole list as a string. type taps digit keys found by
 * integer tag and then idles the main looper 20 ms so the posted submit runs, and status reads the
 * keypad's first child as its message text. The verify-only flow (mode 0) reports both wrong and
 * right codes and then ignores further input, while the change flow (mode 2) stays silent on a
 * wrong old code and moves on to the new-code prompt.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.widget.DigitalKeyboard2;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VerityCodeLayer's branches that the passcode screens don't show: a wrong code is reported only in
 * the verify-only flow (in the error colour, reset by the next step), a finished layer drops late input.
 */
@RunWith(RobolectricTestRunner.class)
public class VerityCodeLayerTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<>();
    private DigitalKeyboard2 keyboard;

    private final VerityCodeCallback callback = new VerityCodeCallback() {
        @Override
        public boolean isValid(String input) {
            // "1357" is the only code the callback treats as valid.
            return "1357".equals(input);
        }

        @Override
        public void onVerified(boolean valid, String value) {
            // For example, a wrong code adds "false:null", so the list prints as [false:null].
            reports.add(valid + ":" + value);
        }
    };

    /** The keypad in a window, as on the passcode screens (its submit is posted through the view). */
    private DigitalKeyboard2 keyboardOnScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        keyboard = new DigitalKeyboard2(host);
        host.setContentView(keyboard);
        return keyboard;
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            // c - '0' turns a digit character into its int value, for example '2' into 2, and the
            // key is looked up by that value as an Integer tag.
            keyboard.findViewWithTag(c - '0').performClick();
        }
        // The submit is posted through the view, so the looper must run before any report or
        // status change can be seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private TextView status() {
        return (TextView) keyboard.getChildAt(0);
    }

    @Test
    public void verifyOnlyReportsWrongAndRightThenDropsInput() {
        // After the right code the layer counts as finished, so typing it a third time adds no
        // report and the size stays 2.
        VerityCodeLayer.create(app, keyboardOnScreen(), 0, callback);
        type("2468");
        assertEquals("[false:null]", reports.toString());
        assertEquals(app.getString(R.string.verity_password_failed), status().getText().toString());
        assertEquals(app.getResources().getColor(R.color.error_text_color), status().getCurrentTextColor());
        type("1357");
        assertEquals("[false:null, true:null]", reports.toString());
        type("1357");
        assertEquals(2, reports.size());
    }

    @Test
    public void changeFlowKeepsWrongOldCodeSilentAndResetsErrorColour() {
        // In the change flow a wrong old code changes only the status text; the right one resets
        // the colour to black and shows the new-code prompt, still without calling onVerified.
        VerityCodeLayer.create(app, keyboardOnScreen(), 2, callback);
        type("2468");
        assertTrue(reports.isEmpty());
        assertEquals(app.getString(R.string.verity_password_failed), status().getText().toString());
        type("1357");
        assertEquals(app.getString(R.string.enter_new_password), status().getText().toString());
        assertEquals(Color.BLACK, status().getCurrentTextColor());
        assertTrue(reports.isEmpty());
    }
}
