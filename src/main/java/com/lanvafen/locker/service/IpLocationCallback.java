/*
 * Handles the IP-based location reply, LocationFetcher's last fallback. A parsed pair is saved and
 * triggers queued weather requests, while a null pair reports failure to weather listeners. In
 * both cases the result, possibly null, is then broadcast as the location outcome.
 */
package com.lanvafen.locker.service;

import android.support.v4.util.Pair;

import com.android.volley.VolleyError;
import com.lanvafen.locker.common.ResponseListener;

class IpLocationCallback implements ResponseListener<String> {
	final LocationFetcher owner;

	IpLocationCallback(LocationFetcher owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.broadcastLocation(null);
	}

	@Override
	public void onResponse(String response) {

		Pair<String, String> location = owner.parseIpLocation(response);
		if (location != null) {
			owner.saveLocation(location);
			owner.requestWeatherForActions();
		} else {
			owner.notifyLocationFailed();
		}
		owner.broadcastLocation(location);
	}
}
