/*
 * Handles the reverse-geocoding reply for a LocationFetcher. An error or an unparseable reply
 * falls back to the IP lookup. A parsed (country, city) pair is saved, broadcast and then used for
 * any queued weather request, in that order.
 */
package com.lanvafen.locker.service;

import android.support.v4.util.Pair;

import com.android.volley.VolleyError;
import com.lanvafen.locker.common.ResponseListener;

class GeocodeCallback implements ResponseListener<String> {
	final LocationFetcher owner;

	GeocodeCallback(LocationFetcher owner) {
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		owner.requestIpLocation();
	}

	@Override
	public void onResponse(String response) {
		Pair<String, String> location = owner.parseGeocodeResponse(response);
		if (location == null) {
			owner.requestIpLocation();
		} else {
			owner.saveLocation(location);
			owner.broadcastLocation(location);
			owner.requestWeatherForActions();
		}
	}
}
