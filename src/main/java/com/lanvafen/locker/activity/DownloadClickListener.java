/*
 * Click handler for UpgradeAppActivity that dispatches on the clicked view id. Both back views
 * close the activity. The download button either opens the store page or starts an in-app APK
 * download, depending on the activity's isGooglePlay flag.
 */
package com.lanvafen.locker.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.analytics.sdk.AnalyticsTracker;
import com.mobo.vlocker.R;

class DownloadClickListener implements View.OnClickListener{

    final UpgradeAppActivity activity;

    DownloadClickListener(UpgradeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id) {
            case R.id.icon_back:
            case R.id.back:
                activity.finish();
                break;
            case R.id.download_install:
                // The store path sends a VIEW intent for googlePlayUrl; the other path downloads
                // apkUrl under the app name.
                if (activity.isGooglePlay) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(activity.googlePlayUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    activity.downloadApk(activity.apkUrl, activity.getString(R.string.app_name));
                    // The button is relabelled and made unclickable so a second tap cannot start a
                    // second download; the store path leaves it active.
                    activity.installButton.setText(activity.getString(R.string.download_ing));
                    activity.installButton.setClickable(false);
                }
                // The event is logged on both download paths.
                AnalyticsTracker.logEvent(activity,"HSCFU02");
                break;
            default:
                break;
        }
    }
}
