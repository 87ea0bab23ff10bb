package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v7.widget.RecyclerView;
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
import static org.robolectric.Shadows.shadowOf;

/** J12: notifications reach the lock screen list; swipe right opens one, delete removes it. */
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
        listener.onNotificationPosted(posted(app, 1, "Anna", "See you at eight", open));
        TestHost.await(() -> list.getChildCount() == 1, 10000);
        View row = list.getChildAt(0);
        assertEquals("Chat", ((TextView) row.findViewById(R.id.app)).getText().toString());
        assertEquals("Anna", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("See you at eight", ((TextView) row.findViewById(R.id.content)).getText().toString());

        // With the switch off the next one is listed without its detail.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key.notification.switch", false).commit();
        listener.onNotificationPosted(posted(app, 2, "Bob", "secret", open));
        TestHost.await(() -> list.getChildCount() == 2, 10000);
        View hidden = list.getChildAt(1);
        assertNull(hidden.findViewById(R.id.content));
        assertEquals(app.getString(R.string.receive_a_message),
                ((TextView) hidden.findViewById(R.id.a_message)).getText().toString());

        // Its delete button removes it.
        hidden.findViewById(R.id.notification_delete_id).performClick();
        TestHost.await(() -> list.getChildCount() == 1, 10000);
        assertEquals(1, list.getAdapter().getItemCount());

        // Swiping the first row right opens the chat and unlocks.
        shadowOf(app).clearNextStartedActivities();
        swipeRight(list.getChildAt(0));
        TestHost.idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CHAT + ".ChatActivity", started.getComponent().getClassName());
        assertFalse(LockManager.isLocked());
    }

    private static StatusBarNotification posted(Application app, int id, String title, String text,
                                                Intent open) {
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
