package com.lanvafen.locker.activity;

import com.lanvafen.locker.common.ResponseListener;

class UpgradeResponseListener implements ResponseListener<String> {

    final UpgradeAppActivity activity;

    UpgradeResponseListener(UpgradeAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }

    @Override
    public void onResponse(String response) {
        activity.parseUpdateResponse(response);
    }
}
