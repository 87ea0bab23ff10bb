/*
 * Runnable that ends the upgrade check on UpgradeAppActivity. It hides the progress indicator,
 * then shows the update details when isDownloadReady is true and the latest-version message
 * otherwise.
 */
package com.lanvafen.locker.activity;

class UpdateActionTask implements Runnable{
    final UpgradeAppActivity activity;
    final boolean isDownloadReady;
    final String appName;
    final String url;

    UpdateActionTask(UpgradeAppActivity activity, boolean isDownloadReady, String appName, String url) {
        this.activity = activity;
        this.isDownloadReady = isDownloadReady;
        this.appName = appName;
        this.url = url;
    }

    @Override
    public void run() {
        // Progress is hidden on both branches.
        activity.hideProgress();
        if (isDownloadReady) {
            activity.showUpdateInfo(appName,url);
        } else {
            activity.showLatestVersion();
        }
    }
}
