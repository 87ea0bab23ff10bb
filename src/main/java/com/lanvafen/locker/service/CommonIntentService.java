/*
 * Queues location and weather jobs onto one IntentService worker thread. The static senders build
 * an Intent carrying an action and extras. onHandleIntent dispatches on that action and runs a
 * LocationFetcher or a WeatherFetchTask synchronously on that thread. A location request can carry
 * follow-up actions, which LocationFetcher later uses to chain a weather request once a place is
 * known. The constants are the action names and extra keys shared with the fetchers, the callbacks
 * and the broadcast receivers.
 */
package com.lanvafen.locker.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.util.Pair;
import android.text.TextUtils;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in a service on a separate handler thread.
 */
public class CommonIntentService extends IntentService {
	private final String tag = getClass().getSimpleName();

	public CommonIntentService() {
		super("commonIntentService");
	}

	/**
	 * latLng.first travels as the country and latLng.second as the city. A null context or a null
	 * pair throws NullPointerException before any Intent is built.
	 */
	public static void sendWeatherRequest(Context context, Pair<String, String> latLng) {
		if (context == null || latLng == null) {
			throw new NullPointerException();
		}
		Intent intent = new Intent(context, CommonIntentService.class);
		intent.setAction(ACTION_WEATHER);
		intent.putExtra(KEY_COUNTRY, latLng.first);
		intent.putExtra(KEY_CITY, latLng.second);
		context.startService(intent);
	}

	public static void sendLocationRequest(Context context, String[] actions) {
		if (context == null) {
			throw new NullPointerException();
		}
		Intent intent = new Intent(context, CommonIntentService.class);
		intent.setAction(ACTION_LOCATION);
		if (actions != null) {
			// Entries equal to ACTION_LOCATION are set to null in the caller's own array, and that
			// array becomes the follow-up list. Later readers skip null entries.
			for (int i = 0; i < actions.length; i++) {
				if (TextUtils.equals(actions[i], ACTION_LOCATION)) {
					actions[i] = null;
				}
			}
			intent.putExtra(KEY_OTHER_ACTIONS, actions);
		}
		context.startService(intent);
	}

	private void handleLocationIntent(Intent intent) {
		// Null when sendLocationRequest got no actions. LocationFetcher checks for null before
		// looping.
		String[] actions = intent.getStringArrayExtra(KEY_OTHER_ACTIONS);
		LocationFetcher locationFetcher = new LocationFetcher(actions);
		locationFetcher.run();

	}

	private void handleWeatherIntent(Intent intent) {
		String country = intent.getStringExtra(KEY_COUNTRY);
		String city = intent.getStringExtra(KEY_CITY);
		WeatherFetchTask weatherFetchTask = new WeatherFetchTask(Pair.create(country, city));
		weatherFetchTask.run();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (TextUtils.isEmpty(action)) {
			return;
		}
		// Any other non-empty action is ignored.
		if (TextUtils.equals(action, ACTION_LOCATION)) {
			handleLocationIntent(intent);
		} else if (TextUtils.equals(action, ACTION_WEATHER)) {
			handleWeatherIntent(intent);
		}


	}

	public static final String ACTION_LOCATION = "com.lanvafen.v8launcher.action.location";

	public static final String ACTION_WEATHER = "com.lanvafen.v8launcher.action.weather";
	public static final String ACTION_WEATHER_BROADCAST = "com.lanvafen.v8launcher.action.weather.broadcast";

	public static final String KEY_LOCATION_SUCCESS = "key.getLatLng.is.success";
	public static final String KEY_LOCATION_CITY= "key.getLatLng.city";
	public static final String KEY_LOCATION_COUNTRY= "key.getLatLng.country";

	/**
	 * These hold the same strings as KEY_LOCATION_COUNTRY and KEY_LOCATION_CITY, so either name
	 * reads the same extra.
	 */
	public final static String KEY_COUNTRY ="key.getLatLng.country";
	public final static String KEY_CITY="key.getLatLng.city";

	public final static String KEY_WEATHER_OK ="key.weather.is.success";
	public final static String KEY_WEATHER_DATA="key.weather.weather.data";
	public final static String KEY_WEATHER_ERROR="key.weather.weather.error.msg";

	public final static String KEY_OTHER_ACTIONS= "key.locate.other.actions";
}
