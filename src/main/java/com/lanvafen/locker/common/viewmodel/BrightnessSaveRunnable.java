/*
 * Writes a chosen brightness level to the system settings on a background thread. It first
 * switches the brightness mode from automatic to manual, then stores the level.
 * BrightnessSeekBarListener creates it when a drag ends.
 */
package com.lanvafen.locker.common.viewmodel;

import android.provider.Settings;

class BrightnessSaveRunnable implements Runnable {
    final BrightnessSeekBarListener listener;
    final int brightness;

    BrightnessSaveRunnable(BrightnessSeekBarListener listener, int brightness) {
        this.listener = listener;
        this.brightness = brightness;
    }

    @Override
    public void run() {
        // The manual default means that when no mode setting is found, the mode is left as it is
        // and only the level is written.
        int mode = Settings.System.getInt(listener.manager.service.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System
                        .SCREEN_BRIGHTNESS_MODE_MANUAL);
        // automatic brightness would override the saved value
        if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            Settings.System.putInt(listener.manager.service.getContentResolver()
                    , Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        }

        Settings.System.putInt(listener.manager.service.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                brightness);

    }
}
