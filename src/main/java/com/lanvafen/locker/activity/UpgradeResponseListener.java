package com.lanvafen.locker.activity;

import com.lanvafen.locker.common.ResponseListener;

class UpgradeResponseListener implements ResponseListener<String> {

    final UpgradeAppActivity activity;

    UpgradeResponseListener(UpgradeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // A failed request is reported as the empty reply is: the spinner stops and a toast says so.
        activity.parseUpdateResponse(null);
    }

    @Override
    public void onResponse(String response) {
        activity.parseUpdateResponse(response);
    }
}
