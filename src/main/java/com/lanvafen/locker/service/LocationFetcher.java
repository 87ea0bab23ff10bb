/*
 * Resolves the device's country and city on a worker thread and shares the result. run reads a
 * last known location through LocationManager. With a location, it reverse-geocodes the
 * coordinates over HTTP through GeocodeCallback. Without one, or when that reply fails, it queries
 * an IP location service through IpLocationCallback. Both callbacks call back here to parse the
 * reply, save it to preferences and the static cache, broadcast it locally and start the weather
 * requests named in actions. The country code, cached pair and time are static, so all instances
 * share them.
 */
package com.lanvafen.locker.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanvafen.locker.common.ApiUrls;
import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.RequestHelper;
import com.lanvafen.locker.system.PreferenceHelper;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationFetcher implements Runnable {
	private final String tag = getClass().getSimpleName();

	private final boolean enabled = false;

	/**
	 * Set as a side effect of either parser, from the country short_name or from country_code.
	 */
	private static String countryCode;
	private static Pair<String, String> cachedLocation;
	private static long lastLocationTime;

	private String[] actions;

	public LocationFetcher(String[] actions) {
		this.actions = actions;
	}

	public static Pair<String, String> getCachedLocation() {
		return cachedLocation;
	}

	/**
	 * Reads the first element of "results" and scans its address_components. An entry whose types
	 * text contains both locality and political gives the city; one with country and political
	 * gives the country and the country code. Returns (country, city), or null when the response
	 * is null, both names are empty, or any expected key is missing, because the JSONException is
	 * caught and leaves latLng null.
	 */
	Pair<String, String> parseGeocodeResponse(String response) {
		Pair<String, String> latLng = null;
		if (response == null) {
			return latLng;
		}
		try {
			JSONObject object = new JSONObject(response);
			JSONArray results = object.getJSONArray("results");
			JSONObject firstObj = results.getJSONObject(0);
			JSONArray addressComponents = firstObj.getJSONArray("address_components");
			String location = null;
			String country = null;
			for (int i = 0; i < addressComponents.length(); i++) {
				// Because types is read with getString, a JSON array comes back as its text form,
				// so contains() matches substrings of that text.
				String types = addressComponents.getJSONObject(i).getString("types");

				if (types.contains("locality") && types.contains("political")) {
					location = addressComponents.getJSONObject(i).getString("long_name");
				} else if (types.contains("country") && types.contains("political")) {
					country = addressComponents.getJSONObject(i).getString("long_name");
					countryCode = addressComponents.getJSONObject(i).getString("short_name");
				}
			}
			if (TextUtils.isEmpty(location) && TextUtils.isEmpty(country)) {
				return latLng;
			}

			latLng = Pair.create(country, location);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return latLng;
	}

	private void reverseGeocode(Location location) {
		if (location != null) {
			double latitude = location.getLatitude();
			double longitude = location.getLongitude();
			// Locale.ENGLISH keeps a dot as the decimal separator in the formatted coordinates,
			// whatever the device locale.
			String url = String.format(Locale.ENGLISH, ApiUrls.GEOCODE_URL, latitude, longitude);
			RequestHelper.request(url, new GeocodeCallback(this));
		} else {
			requestIpLocation();
		}
	}

	/**
	 * getLastKnownLocation sets this to stateFound or stateDisabled. run skips the IP lookup only
	 * when it equals stateUnknown.
	 */
	private int locationState;
	private final int stateDisabled = 0;
	private final int stateFound = 1;
	private final int stateUnknown = 2;

	/**
	 * Writes preferences first, then the static cache and timestamp. requestWeatherForActions
	 * reads cachedLocation, so callbacks must call this before it.
	 */
	void saveLocation(Pair<String, String> pair) {
		saveLocationToPrefs(pair);
		onCountryResolved(pair.first);
		cachedLocation = pair;
		lastLocationTime = System.currentTimeMillis();
	}

	/**
	 * Throws IllegalThreadStateException on the main thread. From KitKat it reads LOCATION_MODE.
	 * When location is off it returns null; sensors-only mode asks the GPS provider, and any other
	 * mode asks the network provider. Older releases try each provider listed in
	 * LOCATION_PROVIDERS_ALLOWED in turn. Provider exceptions are swallowed, and every path
	 * without a location ends with stateDisabled and null.
	 */
	private Location getLastKnownLocation() {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			throw new IllegalThreadStateException("can not do getLatLng on main thread");
		}


		Context context = App.getInstance();
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location;


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int mode = Settings.Secure.getInt(context.getContentResolver(),
					Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
			if (mode == Settings.Secure.LOCATION_MODE_OFF) {
				locationState = stateDisabled;
				location = null;
			} else {
				if (mode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
					try {
						location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						if (location != null) {
							locationState = stateFound;
							return location;
						}
					} catch (Exception e) {

					}
				} else {
					try {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
						if (location != null) {
							locationState = stateFound;
							return location;
						}
					} catch (Exception e) {

					}
				}
			}
		} else {
			String locationProviders =
					Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

			// A null provider setting makes split throw. The catch absorbs that, so the method
			// falls through to return null.
			try {
				// The setting lists the enabled providers separated by commas.
				for (String provider : locationProviders.split(",")) {
					location = locationManager.getLastKnownLocation(provider);
					if (location != null) {
						locationState = stateFound;
						return location;
					}
				}
			} catch (Exception e) {

			}
		}
		locationState = stateDisabled;
		return null;
	}

	private void onCountryResolved(String country) {
		if (TextUtils.equals("United States", country)) {
			App.getInstance();
		}
	}


	/**
	 * A null pair sends only a false success flag. Otherwise the flag is true, the country goes
	 * under KEY_LOCATION_COUNTRY and the city under KEY_LOCATION_CITY. Returns whether any local
	 * receiver was registered for the action.
	 */
	boolean broadcastLocation(Pair<String, String> latLng) {
		Intent intent = new Intent();
		intent.setAction("com.lanvafen.v8launcher.action.getLatLng.broadcast");
		if (latLng == null) {
			intent.putExtra(CommonIntentService.KEY_LOCATION_SUCCESS, false);
		} else {
			intent.putExtra(CommonIntentService.KEY_LOCATION_SUCCESS, true);
			intent.putExtra(CommonIntentService.KEY_LOCATION_COUNTRY, latLng.first);
			intent.putExtra(CommonIntentService.KEY_LOCATION_CITY, latLng.second);
		}
		return LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
	}

	/**
	 * Expects a top-level "data" object with optional country_code, country and city fields. If
	 * "data" is missing, or both names are empty, it returns null. For example,
	 * {"data":{"country":"France","city":"Lyon"}} yields (France, Lyon).
	 */
	Pair<String, String> parseIpLocation(String response) {
		Pair<String, String> latLng = null;
		if (response == null) {
			return latLng;
		}
		try {
			JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.has("data")) {
				jsonObject = jsonObject.getJSONObject("data");

				String country = null;
				if (jsonObject.has("country_code")) {
					countryCode = jsonObject.getString("country_code");
				}
				if (jsonObject.has("country")) {
					country = jsonObject.getString("country");
				}
				String city = null;
				if (jsonObject.has("city")) {
					city = jsonObject.getString("city");
				}
				if (TextUtils.isEmpty(city) && TextUtils.isEmpty(country)) {
					return latLng;
				}
				latLng = Pair.create(country, city);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return latLng;
	}

	/**
	 * Sends one weather request per ACTION_WEATHER entry, using the cached pair. Nothing is sent
	 * while no location has been cached.
	 */
	final void requestWeatherForActions() {

		if (actions!=null&&actions.length>0) {
			for (String other : actions) {
				if (cachedLocation != null) {
					if (TextUtils.equals(other, CommonIntentService.ACTION_WEATHER)) {

						CommonIntentService.sendWeatherRequest(App.getInstance(),
								cachedLocation);
					}
				}
			}
		}
	}

	/**
	 * Only non-empty parts are written, so an empty city leaves the previously stored city in
	 * place.
	 */
	private void saveLocationToPrefs(Pair<String, String> location) {
		if (location != null) {
			if (!TextUtils.isEmpty(location.second)) {
				PreferenceHelper.putString(App.getInstance(), "location_city", location.second);
			}
			if (!TextUtils.isEmpty(location.first)) {
				PreferenceHelper.putString(App.getInstance(), "location_country", location.first);
			}
		}
	}

	final void requestIpLocation() {
		String url = ApiUrls.LOCATION_URL;
		RequestHelper.request(url, new IpLocationCallback(this));
	}

	/**
	 * Broadcasts one weather failure per ACTION_WEATHER entry. This way weather listeners still
	 * get an answer when no location could be found.
	 */
	final void notifyLocationFailed() {
		if (actions != null) {
			for (String other : actions) {

				if (other != null) {
					if (TextUtils.equals(other, CommonIntentService.ACTION_WEATHER)) {
						WeatherFetchTask.broadcastWeather(null, "location failed");
					}
				}
			}
		}
	}



	@Override
	public void run() {
		// This read blocks on the calling thread, which must not be the main thread.
		Location location = getLastKnownLocation();

		if (location == null) {
			if (locationState != stateUnknown) {
				requestIpLocation();
			}
		} else {
			reverseGeocode(location);
		}
	}


}
