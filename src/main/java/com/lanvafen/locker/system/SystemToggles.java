/*
 * Reads and changes device settings behind quick toggles: rotation, Wi-Fi, Bluetooth, ringer, auto
 * sync, flashlight and brightness. Each refresh method marks a toggle view as selected when its
 * feature is on. Each toggle method applies the new state and returns a localized on/off message
 * built from a shared format string and the feature name. Brightness is read off the UI thread
 * through BrightnessSyncTask and ProgressUpdateTask. The flashlight keeps its open Camera in the
 * view's tag between calls, so the same view must be used to switch it off.
 */
package com.lanvafen.locker.system;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;

import com.lanvafen.locker.common.AppExecutor;
import com.mobo.vlocker.R;

import java.io.IOException;

public class SystemToggles {

    private static int getAutoRotation(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    private static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private static WifiManager getWifiManager(final Context context) {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    private static BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Returns the system brightness, or 30 when the setting has never been stored.
     */
    public static int getScreenBrightness(final Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 30);
    }

    /**
     * Any value other than "0" or "1", including null, leaves the view's selection untouched.
     */
    public static void refreshAirplaneState(View airplaneCircle) {
        final String airplane = Settings.System.getString(airplaneCircle.getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON);
        if (TextUtils.equals(airplane, "0")) { //off
            airplaneCircle.setSelected(false);
        } else if (TextUtils.equals(airplane, "1")) { //on
            airplaneCircle.setSelected(true);
        }
    }

    public static void refreshRotationState(View rotationCircle) {
        // Auto-rotation counts as on only when the setting equals 1; a missing setting reads as 0,
        // which is off.
        rotationCircle.setSelected(getAutoRotation(rotationCircle.getContext()) == 1);
    }

    public static void refreshWifiState(View wifiCircle) {
        wifiCircle.setSelected(getWifiManager(wifiCircle.getContext()).isWifiEnabled());
    }

    public static void refreshBluetoothState(View bluetoothCircle) {
        bluetoothCircle.setSelected(getBluetoothAdapter().isEnabled());
    }

    public static void refreshRingerState(View ringerCircle) {
        // Selected for both silent and vibrate, since any mode other than normal counts as on.
        ringerCircle.setSelected(AudioManager.RINGER_MODE_NORMAL != getAudioManager(ringerCircle.getContext()).getRingerMode());
    }

    public static void syncBrightness(final SeekBar progressBar) { //异步获取屏幕亮度值
        AppExecutor.runInBackground(new BrightnessSyncTask(progressBar));
    }

    /**
     * Writes 1 or 0 to the auto-rotation setting, the same value that getAutoRotation reads back.
     */
    public static String toggleScreenRotation(Context context, boolean checked) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, checked ? 1 : 0);
        final Resources resources = context.getResources();
        return checked ? resources.getString(R.string.turn_on_menu, resources.getString(R.string.menu_screen_rotate)) : resources.getString(R.string.turn_off_menu, resources.getString(R.string.menu_screen_rotate));
    }

    public static String toggleWifi(Context context, boolean checked) {
        getWifiManager(context).setWifiEnabled(checked);
        final Resources resources = context.getResources();
        return checked ? resources.getString(R.string.turn_on_menu, resources.getString(R.string.menu_wifi)) : resources.getString(R.string.turn_off_menu, resources.getString(R.string.menu_wifi));
    }

    public static String toggleBluetooth(Context context, boolean checked) {
        // enable and disable are asynchronous requests, so a refresh made right after may still
        // show the old adapter state.
        if (checked) getBluetoothAdapter().enable();
        else getBluetoothAdapter().disable();
        final Resources res = context.getResources();
        return checked ? res.getString(R.string.turn_on_menu, res.getString(R.string.menu_bluetooth)) : res.getString(R.string.turn_off_menu, res.getString(R.string.menu_bluetooth));
    }

    public static String toggleSilentMode(Context context, boolean isSilent) {
        getAudioManager(context).setRingerMode(isSilent ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
        final Resources resources = context.getResources();
        return isSilent ? resources.getString(R.string.turn_on_menu, resources.getString(R.string.menu_silent)) : resources.getString(R.string.turn_off_menu, resources.getString(R.string.menu_silent));
    }

    public static String toggleAutoSync(Context context, boolean checked) {
        final Resources resources = context.getResources();
        // Any exception from either call, such as a missing permission, yields the
        // permission_error message instead of the on/off text.
        try {
            ContentResolver.setMasterSyncAutomatically(checked);
            Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
        } catch (Exception e) {
            return resources.getString(R.string.permission_error);
        }
        return checked ? resources.getString(R.string.turn_on_menu, resources.getString(R.string.menu_auto_sync)) : resources.getString(R.string.turn_off_menu, resources.getString(R.string.menu_auto_sync));
    }

    public static String toggleFlashlight(View flashlight) {
        final Context context = flashlight.getContext();
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH))
            return context.getString(R.string.unavailability_camera);

        // The view's current selection is taken as the flash state, so the call turns the torch on
        // when the view is unselected and off when it is selected. The caller must update the
        // selection afterwards.
        boolean isFlashOn = !flashlight.isSelected();

        if (isFlashOn) {
            // Camera.open takes the first back-facing camera and holds it until the off branch
            // releases it. The preview texture gives startPreview a target so torch mode can run.
            Camera camera = Camera.open();
            final Camera.Parameters mParams = camera.getParameters();

            try {
                camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException e) {
                e.printStackTrace();
            }
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(mParams);
            camera.startPreview();
            // The open camera is kept in the view's tag so the later off call can reach it and
            // release it.
            flashlight.setTag(camera);
        } else {
            final Object tag = flashlight.getTag();
            // If the view holds no camera, for example because the tag was cleared, nothing is
            // released and an error message is returned.
            if (!(tag instanceof Camera))
                return context.getString(R.string.turn_off_flash_light_exception);

            Camera camera = (Camera) tag;
            final Camera.Parameters mParams = camera.getParameters();
            mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(mParams);
            camera.stopPreview();
            camera.release();
            flashlight.setTag(null);
        }

        final Resources resources = context.getResources();
        return isFlashOn ? resources.getString(R.string.turn_on_menu, resources.getString(R.string.menu_flashlight)) : resources.getString(R.string.turn_off_menu, resources.getString(R.string.menu_flashlight));
    }
}
