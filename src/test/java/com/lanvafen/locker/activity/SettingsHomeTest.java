/*
 * Tests MainActivity's settings screen in Robolectric. Each test builds the activity with launch,
 * acts on its rows as a user would, and reads the result from three places: the views, the saved
 * preferences, and the activities and services the application shadow recorded as started. The
 * notification switch's state lives in the preference key.notification.switch, which a test either
 * seeds before launch or reads back after a tap. Setting enabled_notification_listeners in
 * Settings.Secure to NotificationService's flattened name counts as granted access. Outward rows
 * are checked by taking the latest started activity after each click, so each click needs its own
 * check straight after it.
 */
package com.lanvafen.locker.activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.service.NotificationService;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings home (J1), its notification switch (J7) and its outward rows (J8). */
@RunWith(RobolectricTestRunner.class)
public class SettingsHomeTest extends AppTestCase {

    /**
     * JUnit makes a new instance for each test, so this is the application of the test that is
     * running.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, resume and visible; idle then runs what
     * those steps posted to the main looper before the test reads views or started services.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestHost.idle();
        return activity;
    }

    /** J1: seven rows with icon and title, the switch from its saved state, LockService started. */
    @Test
    public void homeShowsRowsAndSavedSwitchAndStartsLockService() {
        // Seeded before launch because the activity reads the switch while it is set up. Seeding
        // false makes the check below prove that the saved state is used, since with nothing saved
        // the switch starts checked.
        PreferenceHelper.putBoolean(app, "key.notification.switch", false);
        MainActivity activity = launch();

        // rows, icons and titles are parallel arrays in which index i of each describes the same
        // row. For example, index 2 pairs layout_switch_notification with st_ic_push and the third
        // title, so reordering one array without the others fails the loop.
        int[] rows = {R.id.layout_screen_lock, R.id.layout_password, R.id.layout_switch_notification,
                R.id.layout_rate, R.id.layout_feedback, R.id.layout_follow_us, R.id.layout_update};
        int[] icons = {R.drawable.st_ic_locker, R.drawable.st_ic_password, R.drawable.st_ic_push,
                R.drawable.st_ic_star, R.drawable.st_ic_feedback, R.drawable.st_ic_facebook,
                R.drawable.st_ic_update};
        String[] titles = app.getResources().getStringArray(R.array.main_setting_title);
        // Guards the parallel arrays: a title array of another length would misalign the rows or
        // throw inside the loop.
        assertEquals(7, titles.length);
        for (int i = 0; i < rows.length; i++) {
            ImageView icon = activity.findViewById(rows[i]).findViewById(R.id.icon);
            TextView title = activity.findViewById(rows[i]).findViewById(R.id.title);
            // getCreatedFromResId reports which drawable resource the icon was loaded from, so the
            // check compares resources, not pixels.
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(titles[i], title.getText().toString());
        }
        assertEquals(app.getString(R.string.setting),
                ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString());

        assertFalse(((ToggleButton) activity.findViewById(R.id.switch_notification)).isChecked());

        // launch already idled, so MainActivity's startService call has been recorded; only the
        // first recorded service is checked.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockService.class.getName(), service.getComponent().getClassName());
    }

    /** J7: the switch is saved; without notification access it opens the system screen and the hint. */
    @Test
    public void notificationSwitchSavesAndAsksForAccess() {
        MainActivity activity = launch();
        ToggleButton toggle = activity.findViewById(R.id.switch_notification);
        // Nothing is saved in this test, so the switch starts checked.
        assertTrue(toggle.isChecked());

        // A tap on the switch itself goes to the row, as a tap on its title does.
        TestHost.tap(toggle);
        assertFalse(toggle.isChecked());
        // Read with a default of true, so false here can only come from a written value.
        assertFalse(PreferenceHelper.getBoolean(app, "key.notification.switch", true));
        // getNextStartedActivity gives the latest first: the hint over the system screen.
        Intent hint = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(NotificationAccessDialogActivity.class.getName(), hint.getComponent().getClassName());
        // Building the dialog from the recorded intent shows the hint the way the app opens it.
        NotificationAccessDialogActivity dialog =
                Robolectric.buildActivity(NotificationAccessDialogActivity.class, hint).setup().get();
        String appName = app.getString(R.string.app_name);
        // The hint string takes the app name as both of its format arguments.
        assertEquals(app.getString(R.string.request_permission_hint, appName, appName),
                ((TextView) dialog.findViewById(R.id.hint)).getText().toString());

        // With access granted the switch only flips back and is saved.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        // A click on the row takes the same path as the tap on the switch above.
        activity.findViewById(R.id.layout_switch_notification).performClick();
        TestHost.idle();
        assertTrue(toggle.isChecked());
        assertTrue(PreferenceHelper.getBoolean(app, "key.notification.switch", false));
        // Null proves that neither the system screen nor the hint was started once access was
        // granted.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** J8: rate opens the store app (or its web page without one); feedback and follow-us open web pages. */
    @Test
    public void rateFeedbackFollowOpenPages() {
        MainActivity activity = launch();

        activity.findViewById(R.id.layout_rate).performClick();
        // No activity resolves the market intent yet, so rate falls back to the web page.
        assertView(Uri.parse("https://play.google.com/store/apps/details?id=com.mobo.vlocker"));

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.mobo.vlocker"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.app";
        store.activityInfo.name = "store.app.Details";
        // Registering a resolver for that exact market intent makes the package manager report a
        // store app, so the next click takes the app branch.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.findViewById(R.id.layout_rate).performClick();
        assertView(market.getData());

        activity.findViewById(R.id.layout_feedback).performClick();
        assertView(Uri.parse("https://surveyplanet.com/58453fc81469907a8d9822b0"));
        activity.findViewById(R.id.layout_follow_us).performClick();
        assertView(Uri.parse("https://www.facebook.com/osvlocker"));
    }

    /**
     * Takes the most recently started activity and pairs it with the click just before. A click
     * that starts nothing leaves started null and throws.
     */
    private void assertView(Uri uri) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(uri, started.getData());
    }
}
