/*
 * Runnable that starts the upgrade check request. It stores the returned request on the
 * UpgradeAppActivity, tagged with the activity's tag, and replies go to its updateCallback.
 */
package com.lanvafen.locker.activity;

import com.lanvafen.locker.common.ApiUrls;
import com.lanvafen.locker.common.RequestHelper;

class CheckUpgradeTask implements Runnable{

    final UpgradeAppActivity activity;

    CheckUpgradeTask(UpgradeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateRequest = RequestHelper.request(ApiUrls.UPGRADE_URL,activity.tag,activity.updateCallback);
    }
}
