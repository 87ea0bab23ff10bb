/*
 * Brightness slider listener for the lock screen. While locked, each move sets screenBrightness on
 * the shared lockParams and reapplies it to the dummyView window, so the change shows at once.
 * Releasing the slider saves the level to system settings off the main thread.
 */
package com.lanvafen.locker.common.viewmodel;

import android.widget.SeekBar;

import com.lanvafen.locker.common.AppExecutor;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final LockManager manager;
    private final int minBrightness;

    BrightnessSeekBarListener(LockManager manager) {
        this.manager = manager;
        minBrightness = 30;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (LockManager.locked) {
            // Only user drags are raised to minBrightness. For example, with a max of 255, a drag
            // to 10 becomes 30 and screenBrightness becomes 30/255, about 0.12.
            if (fromUser && progress < minBrightness) {
                progress = minBrightness;
            }
            float brightness = (float) (progress) / seekBar.getMax();
            manager.lockParams.screenBrightness = brightness;
            try {
                manager.windowManager.updateViewLayout(manager.dummyView, manager
                        .lockParams);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Unlike the live preview, this clamp applies whether or not the user moved the slider.
        int saveLight = seekBar.getProgress() < minBrightness ? minBrightness :
                seekBar.getProgress();
        AppExecutor.runInBackground(new BrightnessSaveRunnable(this,saveLight));
    }


}
