/*
 * Background step of a weather refresh. It registers a WeatherBroadcastReceiver for the weather
 * broadcast, then asks CommonIntentService for a weather request.
 */
package com.lanvafen.locker.common.viewmodel;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.service.CommonIntentService;

class WeatherRequestRunnable implements Runnable {

	final ToolPanelViewModel owner;

	WeatherRequestRunnable(ToolPanelViewModel owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(owner.context);
		// Registered before the request is sent so a quick reply is not missed. The receiver
		// unregisters itself on its first reply.
		manager.registerReceiver(new WeatherBroadcastReceiver(this), new IntentFilter(CommonIntentService.ACTION_WEATHER_BROADCAST));

		CommonIntentService.sendLocationRequest(App.getInstance(), new String[]{CommonIntentService.ACTION_WEATHER});
	}
}
