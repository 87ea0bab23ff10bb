/*
 * Starts LockService and takes the drawer layout from its LockManager, then checks the drawer's
 * toggle buttons both ways. One test clicks each button and compares its selected state with the
 * system service or setting it is meant to drive; the other changes system state through
 * broadcasts and settings and waits for the buttons and the brightness slider to follow. The click
 * helper waits for each toggle to finish, so asserts never race the toggle's own work.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.service.LockService;
import com.mobo.vlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: the drawer's toggles change the system state and follow its changes. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTogglesTest extends AppTestCase {

    /**
     * Assigned anew in setUp before each test.
     */
    private Application app;
    private View drawer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Declares the flash feature on the shadow package manager, so code checking
        // FEATURE_CAMERA_FLASH finds it and the flashlight toggle has something to work with.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        LockService service = TestHost.startLockService().get();
        // The manager is held in the service's private field, read by reflection.
        LockManager manager = ReflectionHelpers.getField(service, "viewModel");
        drawer = manager.toolPager.getLockView().getDrawerLayout();
    }

    /** Clicks the button and waits for the toggle to finish; returns its new selected state. */
    private boolean click(int id) throws Exception {
        View button = drawer.findViewById(id);
        // Captured before the click so the wait can detect a change in either direction.
        boolean before = button.isSelected();
        button.performClick();
        // Waits up to 10 s for both the flip and the button becoming clickable again, so a toggle
        // that disables its button while working is seen as finished.
        TestHost.await(() -> button.isSelected() != before && button.isClickable(), 10000);
        return button.isSelected();
    }

    @Test
    public void clickingEachToggleChangesTheSystemState() throws Exception {
        // The services as the lock service (the panel's context) sees them.
        Context context = drawer.getContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // The result is compared rather than assumed, since the test requires only that the button
        // match the system after the click, whatever the starting state.
        boolean selected = click(R.id.menu_wifi);
        assertEquals(selected, wifi.isWifiEnabled());
        selected = click(R.id.menu_bluetooth);
        assertEquals(selected, BluetoothAdapter.getDefaultAdapter().isEnabled());
        selected = click(R.id.menu_airplane_mode);
        // The airplane-mode button's state is checked against the master sync setting, not an
        // airplane setting.
        assertEquals(selected, ContentResolver.getMasterSyncAutomatically());

        // From the starting state the first click must select the ringer button and set the ringer
        // to silent.
        assertTrue(click(R.id.menu_ringer_mode));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(click(R.id.menu_rotate));
        // Default 0 if the setting was never written, so a 1 shows the click wrote it.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0));

        // The flashlight keeps its open Camera in the view's tag while on, which is how the torch
        // mode is read back at 414.
        View flashlight = drawer.findViewById(R.id.menu_flashlight);
        assertTrue(click(R.id.menu_flashlight));
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH,
                ((Camera) flashlight.getTag()).getParameters().getFlashMode());
        assertFalse(click(R.id.menu_flashlight));
        // Turned off, the tag is cleared to null.
        assertEquals(null, flashlight.getTag());
    }

    @Test
    public void togglesFollowSystemChanges() throws Exception {
        View wifi = drawer.findViewById(R.id.menu_wifi);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        TestHost.idle();
        // Only the state extra is sent; an enabled state must select the button.
        assertTrue(wifi.isSelected());
        // A transitional state leaves it as it is.
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING));
        TestHost.idle();
        assertTrue(wifi.isSelected());
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        TestHost.idle();
        assertFalse(wifi.isSelected());

        // The remaining changes are all made before waiting; the await on the slider reaching 200
        // serves as the point after which the other buttons are checked.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        // "state" is the extra that carries the airplane-mode value.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", true));
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                .putExtra(AudioManager.EXTRA_RINGER_MODE, AudioManager.RINGER_MODE_SILENT));
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        // A settings write, not a broadcast, so the slider must follow the stored brightness
        // value.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        SeekBar brightness = drawer.findViewById(R.id.seek_bar);
        TestHost.await(() -> brightness.getProgress() == 200, 10000);
        assertTrue(drawer.findViewById(R.id.menu_bluetooth).isSelected());
        assertTrue(drawer.findViewById(R.id.menu_airplane_mode).isSelected());
        assertTrue(drawer.findViewById(R.id.menu_ringer_mode).isSelected());
        assertTrue(drawer.findViewById(R.id.menu_rotate).isSelected());
    }
}
