/*
 * Runs on the UI thread and applies the brightness read by a BrightnessSyncTask as the progress of
 * that task's seek bar.
 */
package com.lanvafen.locker.system;

class ProgressUpdateTask implements Runnable {
    final BrightnessSyncTask brightnessTask;
    final int progress;

    ProgressUpdateTask(BrightnessSyncTask brightnessTask, int progress) {
        this.brightnessTask = brightnessTask;
        this.progress = progress;
    }

    @Override
    public void run() {
        brightnessTask.seekBar.setProgress(progress);
    }
}
