/*
 * Reads the screen brightness setting on the calling background thread, then posts a
 * ProgressUpdateTask to the UI thread to move the seek bar.
 */
package com.lanvafen.locker.system;

import android.widget.SeekBar;

import com.lanvafen.locker.common.AppExecutor;

final class BrightnessSyncTask implements Runnable {
    final SeekBar seekBar;

    @Override
    public void run() {
        int brightness = SystemToggles.getScreenBrightness(seekBar.getContext());
        AppExecutor.runOnUiThread(new ProgressUpdateTask(this, brightness));
    }

    BrightnessSyncTask(SeekBar seekBar) {
        this.seekBar = seekBar;
    }
}
