package com.lanvafen.locker.common.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvafen.locker.module.WeatherData;
import com.lanvafen.locker.service.CommonIntentService;
import com.lanvafen.locker.service.LocationFetcher;

/**
 * On success it shows the data. Either reply, success or failure, unregisters it, so receivers
 * do not pile up over failed requests.
 */
class WeatherBroadcastReceiver extends BroadcastReceiver {

	final WeatherRequestRunnable owner;

	WeatherBroadcastReceiver(WeatherRequestRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final boolean isSuccess = intent.getBooleanExtra(CommonIntentService.KEY_WEATHER_OK, false);
		if (isSuccess) {
			// Null data on a success broadcast is ignored by showWeather.
			final WeatherData weatherData = intent.getParcelableExtra(CommonIntentService.KEY_WEATHER_DATA);
			owner.owner.showWeather(weatherData);
		} else if (LocationFetcher.getCachedLocation() == null) { // if failure , we see if have location now
		}
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(owner.owner.context);
		manager.unregisterReceiver(this);
	}
}
