/*
 * Handles the weather HTTP reply for one (city, country) pair. An error broadcasts a failure
 * carrying the error message. A reply is parsed with WeatherFetchTask.parseWeather and broadcast
 * whether or not parsing produced data. A parsed result goes into WeatherFetchTask's statics, with
 * its time stored in preferences, only when the pair still matches LocationFetcher's cached
 * location.
 */
package com.lanvafen.locker.service;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.ResponseListener;
import com.lanvafen.locker.module.WeatherData;
import com.lanvafen.locker.system.PreferenceHelper;

class WeatherCallback implements ResponseListener<String> {
	final WeatherFetchTask weatherTask;
	final String city;
	final String country;

	WeatherCallback(WeatherFetchTask weatherFetchTask, String city, String country) {
		this.weatherTask = weatherFetchTask;
		this.city = city;
		this.country = country;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		WeatherFetchTask.broadcastWeather(null, error.getMessage());
	}

	@Override
	public void onResponse(String response) {
		WeatherData weather = WeatherFetchTask.parseWeather(city, country, response);
		if (weather != null) {

			// have its location, store data to cache
			Pair<String, String> cachedLoc = LocationFetcher.getCachedLocation();
			if (cachedLoc != null) {
				// For example, a reply for (France, Lyon) arriving after the cache moved to
				// (France, Paris) is broadcast but not cached. This keeps the cached weather from
				// belonging to a different place.
				if (TextUtils.equals(cachedLoc.first, country) && TextUtils.equals(cachedLoc.second, city)) {
					WeatherFetchTask.cachedWeather = weather;
					WeatherFetchTask.lastWeatherTime = System.currentTimeMillis();
					PreferenceHelper.putLong(App.getInstance(), "key.request.weather.time", WeatherFetchTask.lastWeatherTime);
				}
			}
		}

		WeatherFetchTask.broadcastWeather(weather, null);
	}
}
