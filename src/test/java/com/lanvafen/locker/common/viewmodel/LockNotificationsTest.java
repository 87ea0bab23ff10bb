package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.service.NotificationService;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J12: notifications reach the lock screen list; swipe right opens one, delete removes it. Styled
 * titles and texts are listed too, and LockService is started again at most once in five minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class LockNotificationsTest extends AppTestCase {

    private static final String CHAT = "com.example.chat";

    @Test
    public void postedNotificationsAreListedOpenedAndDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LockService service = TestHost.startLockService().get();
        LockManager manager = ReflectionHelpers.getField(service, "viewModel");
        // Notifications are listed from the third lock on (the first two show the guides).
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                manager.hide(true);
            }
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            TestHost.idle();
        }

        // The chat app is installed and the user granted the app notification access.
        PackageInfo chat = new PackageInfo();
        chat.packageName = CHAT;
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = CHAT;
        chat.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        shadowOf(app.getPackageManager()).setApplicationIcon(CHAT, new ColorDrawable(0xff00ff00));
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationService.class).flattenToString());
        NotificationService listener = Robolectric.buildService(NotificationService.class).create().get();

        RecyclerView list = manager.toolPager.getLockView().getDrawerLayout()
                .findViewById(R.id.recycler_view);
        Intent open = new Intent().setClassName(CHAT, CHAT + ".ChatActivity");
        lockServiceStarted(app);
        listener.onNotificationPosted(posted(app, 1, bold("Anna"), bold("See you at eight"), open));
        assertTrue(lockServiceStarted(app));
        TestHost.await(() -> list.getChildCount() == 1, 10000);
        View row = list.getChildAt(0);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.app)).getText().toString());
        assertEquals("Anna", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("See you at eight", ((TextView) row.findViewById(R.id.content)).getText().toString());

        // With the switch off the next one is listed without its detail.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key.notification.switch", false).commit();
        listener.onNotificationPosted(posted(app, 2, "Bob", "secret", open));
        assertFalse(lockServiceStarted(app));
        TestHost.await(() -> list.getChildCount() == 2, 10000);
        View hidden = list.getChildAt(1);
        assertNull(hidden.findViewById(R.id.content));
        assertEquals(app.getString(R.string.receive_a_message),
                ((TextView) hidden.findViewById(R.id.a_message)).getText().toString());

        // Its delete button removes it.
        hidden.findViewById(R.id.notification_delete_id).performClick();
        TestHost.await(() -> list.getChildCount() == 1, 10000);
        assertEquals(1, list.getAdapter().getItemCount());

        // Swiped left the row stays open on its delete button; a quick flick right closes it.
        View first = list.getChildAt(0);
        View front = ReflectionHelpers.getField(first, "dragView");
        TestHost.drag(first, first.getWidth() - 20, first.getHeight() / 2f, first.getWidth() - 120, first.getHeight() / 2f);
        LockToolsTest.frames(first.getRootView(), 1000);
        assertEquals(-(int) app.getResources().getDimension(R.dimen.notification_delete_width), front.getLeft());
        // A quick flick of a finger, 24 px right in 30 ms.
        TestHost.drag(first, first.getWidth() / 2f, first.getHeight() / 2f, first.getWidth() / 2f + 24,
                first.getHeight() / 2f, 30);
        LockToolsTest.frames(first.getRootView(), 1000);
        assertEquals(first.getPaddingLeft(), front.getLeft());

        // Swiping the first row right opens the chat and unlocks.
        shadowOf(app).clearNextStartedActivities();
        swipeRight(list.getChildAt(0));
        TestHost.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CHAT + ".ChatActivity", started.getComponent().getClassName());
        assertFalse(LockManager.isLocked());

        // Five minutes after the last start, a notification starts LockService again.
        ReflectionHelpers.setField(listener, "lastPostTime", System.currentTimeMillis() - 6 * 60 * 1000);
        listener.onNotificationPosted(posted(app, 3, "Cleo", "Hi", open));
        assertTrue(lockServiceStarted(app));
    }

    /** Whether LockService was among the services started since the last call. */
    private static boolean lockServiceStarted(Application app) {
        boolean started = false;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started |= LockService.class.getName().equals(intent.getComponent().getClassName());
        }
        return started;
    }

    private static CharSequence bold(String text) {
        SpannableString styled = new SpannableString(text);
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return styled;
    }

    private static StatusBarNotification posted(Application app, int id, CharSequence title,
                                                CharSequence text, Intent open) {
        Notification notification = new Notification.Builder(app, "chat")
                .setSmallIcon(android.R.drawable.ic_dialog_email)
                .setContentTitle(title).setContentText(text)
                .setContentIntent(PendingIntent.getActivity(app, id, open, PendingIntent.FLAG_IMMUTABLE))
                .build();
        return new StatusBarNotification(CHAT, CHAT, id, null, 10123, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** Drags the row right by most of its width, as a finger would. */
    private static void swipeRight(View row) {
        float y = row.getHeight() / 2f;
        TestHost.drag(row, 20, y, 20 + row.getWidth() * 0.7f, y);
    }
}
