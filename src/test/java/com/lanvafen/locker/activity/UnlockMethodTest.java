/*
 * Tests the unlock-method screen and the passcode screen by clicking keypad keys and passing
 * results between activities by hand. ChangeUnlockActivity starts SetPinCodeActivity for a result;
 * the test builds that activity from the recorded intent and types on its DigitalKeyboard2. It
 * then hands the pin screen's result code and intent back with receiveResult. The chosen method is
 * read from the preference key.unlock.type and the saved passcode through PasswordUtil.verify. A
 * passcode set earlier in a test changes what the next pin screen asks for.
 */
package com.lanvafen.locker.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.system.PasswordUtil;
import com.lanvafen.locker.system.PreferenceHelper;
import com.lanvafen.locker.widget.DigitalKeyboard2;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J5 unlock method (ChangeUnlockActivity) and J6 passcode (SetPinCodeActivity on DigitalKeyboard2). */
@RunWith(RobolectricTestRunner.class)
public class UnlockMethodTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Types the digits on the keypad's keys as a user would and lets the fourth one submit. */
    static void type(DigitalKeyboard2 keyboard, String digits) {
        // c - '0' turns each digit character into an int from 0 to 9, which is boxed to Integer
        // for findViewWithTag. That call matches tags with equals, so keys tagged with strings or
        // characters would not be found, and performClick would throw on null.
        for (char c : digits.toCharArray()) {
            keyboard.findViewWithTag(c - '0').performClick();
        }
        // Advances the looper clock by 20 ms and runs whatever is due by then. A submission the
        // keypad posts with a delay of up to 20 ms therefore runs before the caller asserts; a
        // longer delay would leave it pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** The status line is the keypad's first child. */
    static String status(DigitalKeyboard2 keyboard) {
        // Relies on the keypad's child order: a view added before the status line would make this
        // cast fail or read the wrong text.
        return ((TextView) keyboard.getChildAt(0)).getText().toString();
    }

    private static SetPinCodeActivity pinScreen(Intent intent) {
        return Robolectric.buildActivity(SetPinCodeActivity.class, intent).setup().get();
    }

    private static DigitalKeyboard2 keyboard(Activity activity) {
        return activity.findViewById(R.id.digital_keyboard2);
    }

    private int unlockType() {
        // The default of -1 tells an unset method apart from the values the tests expect: 0 after
        // slide and 1 after passcode.
        return PreferenceHelper.getInt(app, "key.unlock.type", -1);
    }

    /** J5: passcode goes through SetPinCodeActivity; back to slide asks for the passcode first. */
    @Test
    public void choosePasscodeThenLeaveItWithThePasscode() {
        ChangeUnlockActivity activity = Robolectric.buildActivity(ChangeUnlockActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        View slideMark = activity.findViewById(R.id.slide_selected);
        View passcodeMark = activity.findViewById(R.id.password_selected);
        // A fresh activity marks slide as chosen.
        assertEquals(View.VISIBLE, slideMark.getVisibility());
        assertEquals(View.GONE, passcodeMark.getVisibility());

        activity.findViewById(R.id.slide_unlock).performClick();
        // Choosing the method already in use starts no activity.
        assertNull(shadow.getNextStartedActivityForResult());

        activity.findViewById(R.id.password_unlock).performClick();
        ShadowActivity.IntentForResult choose = shadow.getNextStartedActivityForResult();
        assertEquals(SetPinCodeActivity.class.getName(), choose.intent.getComponent().getClassName());
        SetPinCodeActivity pin = pinScreen(choose.intent);
        // The first four digits set the new passcode and the second four confirm it; matching
        // codes finish the screen.
        type(keyboard(pin), "4321");
        type(keyboard(pin), "4321");
        assertTrue(pin.isFinishing());
        // receiveResult hands the pin screen's result to ChangeUnlockActivity, and only after that
        // do the marks flip and the type get saved.
        shadow.receiveResult(choose.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertEquals(View.GONE, slideMark.getVisibility());
        assertEquals(View.VISIBLE, passcodeMark.getVisibility());
        assertEquals(1, unlockType());

        activity.findViewById(R.id.slide_unlock).performClick();
        ShadowActivity.IntentForResult leave = shadow.getNextStartedActivityForResult();
        pin = pinScreen(leave.intent);
        // With a passcode saved, leaving passcode asks for it once, and one correct entry finishes
        // the screen.
        assertEquals(app.getString(R.string.please_enter_password), status(keyboard(pin)));
        type(keyboard(pin), "4321");
        assertTrue(pin.isFinishing());
        shadow.receiveResult(leave.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertEquals(View.VISIBLE, slideMark.getVisibility());
        assertEquals(View.GONE, passcodeMark.getVisibility());
        assertEquals(0, unlockType());
        // Reads only the latest toast, so this expects no other toast after the change.
        assertEquals(app.getString(R.string.change_to_slide_unlock), ShadowToast.getTextOfLatestToast());
    }

    /**
     * J6: new + confirm (a mismatch asks again) saves the code; change asks the old one and refuses a
     * wrong one. At 360dp the bar's back label and title stay apart; a margin keeps the keys in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void setPasscodeThenChangeIt() {
        // No passcode is saved yet in this test, so the screen opened with 1 starts at the
        // new-code step.
        SetPinCodeActivity pin = pinScreen(SetPinCodeActivity.createIntent(app, 1));
        // Measured with native graphics at 360dp: the back label must end before the title starts.
        assertTrue(pin.findViewById(R.id.back).getRight() < pin.findViewById(R.id.title).getLeft());
        DigitalKeyboard2 keys = keyboard(pin);
        type(keys, "1234");
        assertEquals(app.getString(R.string.confirm_password), status(keys));
        type(keys, "5678");
        // A mismatch keeps the screen open and starts the pair over, which is why the next two
        // entries, 1111 and 1111, finish it.
        assertEquals(app.getString(R.string.password_not_match), status(keys));
        assertFalse(pin.isFinishing());
        type(keys, "1111");
        type(keys, "1111");
        assertTrue(pin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pin).getResultCode());
        // The result carries key.intent.result set to true along with RESULT_OK.
        assertTrue(shadowOf(pin).getResultIntent().getBooleanExtra("key.intent.result", false));
        assertTrue(PasswordUtil.verify("1111"));
        assertEquals(1, unlockType());
        assertEquals(app.getString(R.string.set_password_success), ShadowToast.getTextOfLatestToast());

        // With 1111 saved, the reopened screen verifies the old code before taking a new one.
        pin = pinScreen(SetPinCodeActivity.createIntent(app, 1));
        keys = keyboard(pin);
        type(keys, "2222");
        // A wrong old code is refused and the screen asks again; the next correct entry moves on
        // to the new-code step.
        assertEquals(app.getString(R.string.verity_password_failed), status(keys));
        type(keys, "1111");
        assertEquals(app.getString(R.string.enter_new_password), status(keys));
        type(keys, "9087");
        type(keys, "9087");
        assertTrue(pin.isFinishing());
        assertTrue(PasswordUtil.verify("9087"));
        // The new code replaces the old one: 1111 no longer verifies.
        assertFalse(PasswordUtil.verify("1111"));

        // With a margin on its left the keypad still keeps its keys and dividers inside itself.
        pin = pinScreen(SetPinCodeActivity.createIntent(app, 1));
        keys = keyboard(pin);
        ((ViewGroup.MarginLayoutParams) keys.getLayoutParams()).leftMargin = 40;
        // requestLayout queues a layout pass with the 40 px left margin, and idling lets that pass
        // run before the bounds are read.
        keys.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(40, keys.getLeft());
        for (int i = 0; i < keys.getChildCount(); i++) {
            // Child bounds are relative to the keypad, so each right edge is compared with its
            // width, not its right. Children shifted by the margin as well would end past the
            // width and fail.
            assertTrue(keys.getChildAt(i).getRight() <= keys.getWidth());
        }
    }
}
