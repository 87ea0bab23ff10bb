/*
 * Tests UpgradeAppActivity's update check against the server that TestHost.server starts, then
 * drives its answers directly. Each test builds the activity, waits with TestHost.await until the
 * check's result has been shown, and reads texts and visibility through the text and visible
 * helpers. parseUpdateResponse and downloadApk are called directly to reach answers and failures
 * the server does not give. Install either opens a store page with ACTION_VIEW or enqueues an APK
 * request with DownloadManager, depending on the answer's is_gp flag.
 */
package com.lanvafen.locker.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.mobo.vlocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J9: check for update against the upgrade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAppActivityTest extends AppTestCase {

    /**
     * Casts to TextView, so an id naming another kind of view fails with a ClassCastException.
     */
    private static String text(UpgradeAppActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean visible(UpgradeAppActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * The app's URL (version_code=5, channel gp) gets version 2.2.0 and the store link. At 360dp the
     * bar's back label and title stay apart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp")
    public void checkShowsNewVersionAndInstallOpensStore() throws Exception {
        TestHost.server();
        final UpgradeAppActivity activity = Robolectric.buildActivity(UpgradeAppActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.back).getRight() < activity.findViewById(R.id.title).getLeft());
        // Waits until findViewById finds the version view, idling the looper so the background
        // request can post its result; fails after 10 s.
        TestHost.await(() -> activity.findViewById(R.id.version_name_code) != null, 10000);

        String app = activity.getString(R.string.app_name);
        // The name shown is the app name and the version from the answer, separated by one space.
        assertEquals(app + " 2.2.0", text(activity, R.id.version_name_code));
        assertEquals("New wallpapers\nFaster unlock", text(activity, R.id.update_content));
        // Once an answer is shown, the spinner and the latest-version line are both hidden.
        assertFalse(visible(activity, R.id.layout_progress));
        assertFalse(visible(activity, R.id.latest_version));

        activity.findViewById(R.id.download_install).performClick();
        // Install on this answer starts a view intent for the store's web page, not a download.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.mobo.vlocker", store.getDataString());
    }

    /**
     * The answers the app's URL doesn't get: an update without a name (a failed check, but is_gp
     * false is kept, so install downloads the APK with DownloadManager), then "latest"; and a
     * malformed APK URL.
     */
    @Test
    public void otherAnswersAndApkDownload() throws Exception {
        TestHost.server();
        final UpgradeAppActivity activity = Robolectric.buildActivity(UpgradeAppActivity.class).setup().get();
        TestHost.await(() -> activity.findViewById(R.id.version_name_code) != null, 10000);
        String app = activity.getString(R.string.app_name);

        // Called directly with an answer that has no version name. The name from the first answer
        // stays on screen, while is_gp false switches install to the download path.
        activity.parseUpdateResponse("{\"data\":{\"is_latest\":false,\"is_gp\":false}}");
        TestHost.idle();
        assertEquals(app + " 2.2.0", text(activity, R.id.version_name_code));
        TextView install = (TextView) activity.findViewById(R.id.download_install);
        install.performClick();
        // The download path starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is recorded, so install enqueued once.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0L);
        assertEquals("http://api.example/apk/com.mobo.vlocker-2.2.0.apk", shadowOf(request).getUri().toString());
        assertEquals("application/vnd.android.package-archive", shadowOf(request).getMimeType());
        // The APK's destination file is named after the app: its path ends in the app name
        // followed by .apk.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/" + app + ".apk"));
        assertEquals(activity.getString(R.string.download_ing), install.getText().toString());
        // The button turns unclickable while downloading, so a second tap cannot enqueue another
        // request.
        assertFalse(install.isClickable());

        activity.parseUpdateResponse("{\"data\":{\"is_latest\":true}}");
        TestHost.idle();
        assertTrue(visible(activity, R.id.latest_version));
        // The latest-version line is formatted with the app name and 2.1.2.
        assertEquals(activity.getString(R.string.latest_version_format, app, "2.1.2"), text(activity, R.id.latest_version));
        // The whole row holding the install button is hidden, not just the button.
        assertEquals(View.GONE, ((View) install.getParent()).getVisibility());

        // A URL DownloadManager cannot take ends in a failure toast and leaves the request count
        // at 1.
        activity.downloadApk("not a url", app);
        assertEquals(activity.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads.getRequestCount());
    }

    /** With the upgrade server down the spinner stops and a toast says so. */
    @Test
    public void serverDownStopsTheSpinner() throws Exception {
        // serverDown points the http proxy at a closed port for the body only and restores it
        // afterwards, even when an assertion fails.
        TestHost.serverDown(() -> {
            UpgradeAppActivity activity = Robolectric.buildActivity(UpgradeAppActivity.class).setup().get();
            String noNetwork = activity.getString(R.string.no_network);
            // The no-network toast shows that the failed request has been handled on the main
            // looper.
            TestHost.await(() -> noNetwork.equals(ShadowToast.getTextOfLatestToast()), 10000);
            assertFalse(visible(activity, R.id.layout_progress));
            assertFalse(visible(activity, R.id.latest_version));
        });
    }
}
