/*
 * Drives the lock screen's tool panel: quick-setting toggles, shortcut buttons, a weather card and
 * a banner-ad slot, all bound from one root view and kept current. Construction binds the views,
 * registers a settings observer and a status receiver, and forces a weather request. onDestroy
 * undoes both registrations and destroys the ad. A toggle click disables its button and hands the
 * change to ToolToggleRunnable on a background thread, which re-enables the button on the UI
 * thread. Shortcut clicks report ids to the OnToolOpened listener, and weather comes from a cache
 * or from WeatherRequestRunnable through a local broadcast.
 */
package com.lanvafen.locker.common.viewmodel;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.analytics.sdk.AnalyticsTracker;
import com.lanvafen.locker.common.AppExecutor;
import com.lanvafen.locker.interfaces.OnToolOpened;
import com.lanvafen.locker.module.WeatherData;
import com.lanvafen.locker.service.WeatherFetchTask;
import com.lanvafen.locker.system.PreferenceHelper;
import com.lanvafen.locker.system.SystemToggles;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.mobo.vlocker.R;

public class ToolPanelViewModel implements View.OnClickListener {

	// 6 hours
	private static final long TIME_REQ_WEATHER_INTERVAL = 21600000L;

	// 5 minutes
	private static final long AD_LOAD_MIN_INTERVAL = 300000L;

	private final String TAG = getClass().getSimpleName();

	private final boolean enabled = false;

	Context context;

	/**
	 * May stay null. Every reader, here and in the ad and rate-app listeners, checks it before
	 * calling it.
	 */
	OnToolOpened toolOpenedListener;

	/**
	 * These are package-private so StatusBroadcastReceiver and SettingsObserver can set their
	 * state. bindViews assigns them before either one is registered.
	 */
	ImageView airplaneButton, wifiButton, bluetoothButton, ringerButton, rotateButton;

	SeekBar brightnessSeekBar;

	private ImageView flashlightButton;

	private LinearLayout hasWeatherLayout, noWeatherLayout;

	private ImageView weatherImage;

	private TextView weatherCity, weatherText;

	private ViewGroup adsLayout;

	private AdView adView;

	/**
	 * -1 means nothing has been loaded yet, so the first refreshAd passes the 5-minute check: now
	 * minus -1 is far above 300000.
	 */
	private long lastAdLoadTime = -1;

	private BroadcastReceiver statusReceiver = new StatusBroadcastReceiver(this);

	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so settings callbacks are
	 * delivered on that thread, and that thread needs a Looper.
	 */
	private ContentObserver settingsObserver = new SettingsObserver(this, new Handler());

	/**
	 * The context must be stored before registerListeners, which uses it for registration and
	 * preference reads.
	 */
	public ToolPanelViewModel(Context context, View view) {
		this.context = context;
		registerListeners(view);
	}

	/**
	 * Called from loadWeather, requestWeather and WeatherBroadcastReceiver. It switches the card
	 * to its data layout and fills in the icon, city and temperature. A null result leaves the
	 * card as it was.
	 */
	void showWeather(WeatherData data) {
		if (data == null) {
			return;
		}

		hasWeatherLayout.setVisibility(View.VISIBLE);
		noWeatherLayout.setVisibility(View.GONE);

		// The stored unit (default 0) is applied before getTemperature is read, so the text
		// matches the current preference.
		final int tempUnit = PreferenceHelper.getInt(context, "key.weather.unit", 0);
		data.setUnit(tempUnit);

		weatherImage.setImageResource(WeatherData.getIconRes(data.code));
		weatherCity.setText(data.city);
		weatherText.setText(data.getTemperature());
	}

	/**
	 * Requests weather when forced or when the stored request time is at least 6 hours old.
	 * Otherwise it shows the cached data, and falls back to a request if the cache is empty.
	 * Example: a stored time of 0 makes the age equal to the current time, so a request is made.
	 */
	private void loadWeather(boolean forceRequest) {
		if (forceRequest || (System.currentTimeMillis() - PreferenceHelper.getLong(context, "key.request.weather.time", 0L) >= TIME_REQ_WEATHER_INTERVAL)) {
			requestWeather();
		} else {
			final WeatherData weatherData = WeatherFetchTask.getCachedWeather();
			if (weatherData != null) {
				showWeather(weatherData);
			} else {
				requestWeather();
			}
		}
	}

	/**
	 * bindViews must run first, because the observer, the receiver and the weather code all write
	 * to views it assigns.
	 */
	private void registerListeners(View rootView) {
		bindViews(rootView);
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, settingsObserver);
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, settingsObserver);
		context.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true, settingsObserver);

		// One receiver and one filter cover all four broadcasts; StatusBroadcastReceiver tells
		// them apart by action.
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
		context.registerReceiver(statusReceiver, filter);

		// Forced, so construction always goes through requestWeather, which still shows the cache
		// if it is fresh.
		loadWeather(true);
	}

	private void bindViews(View rootView) {
		airplaneButton = (ImageView) rootView.findViewById(R.id.menu_airplane_mode);
		wifiButton = (ImageView) rootView.findViewById(R.id.menu_wifi);
		bluetoothButton = (ImageView) rootView.findViewById(R.id.menu_bluetooth);
		ringerButton = (ImageView) rootView.findViewById(R.id.menu_ringer_mode);
		rotateButton = (ImageView) rootView.findViewById(R.id.menu_rotate);
		brightnessSeekBar = (SeekBar) rootView.findViewById(R.id.seek_bar);

		// Current system states are read once here. Later changes arrive through the receiver and
		// the observer.
		SystemToggles.refreshAirplaneState(airplaneButton);
		SystemToggles.refreshWifiState(wifiButton);
		SystemToggles.refreshBluetoothState(bluetoothButton);
		SystemToggles.refreshRingerState(ringerButton);
		SystemToggles.refreshRotationState(rotateButton);
		SystemToggles.syncBrightness(brightnessSeekBar);

		airplaneButton.setOnClickListener(this);
		wifiButton.setOnClickListener(this);
		bluetoothButton.setOnClickListener(this);
		ringerButton.setOnClickListener(this);
		rotateButton.setOnClickListener(this);

		// The weather widgets are looked up inside weather_view, and the whole card takes clicks.
		View weatherLayout = rootView.findViewById(R.id.weather_view);
		hasWeatherLayout = (LinearLayout) weatherLayout.findViewById(R.id.has_weather_data);
		noWeatherLayout = (LinearLayout) weatherLayout.findViewById(R.id.no_weather_data);
		weatherImage = (ImageView) weatherLayout.findViewById(R.id.weather_image);
		weatherCity = (TextView) weatherLayout.findViewById(R.id.weather_city);
		weatherText = (TextView) weatherLayout.findViewById(R.id.weather_text);

		weatherLayout.setOnClickListener(this);

		adsLayout = (ViewGroup) rootView.findViewById(R.id.ads_layout);
		rootView.findViewById(R.id.default_ad).setOnClickListener(new RateAppClickListener(this));
		// This loads the first banner, because lastAdLoadTime is still -1.
		refreshAd();

		// The flashlight button is kept as a field because the camera branch of onClick reads its
		// tag and selected state.
		flashlightButton = (ImageView) rootView.findViewById(R.id.menu_flashlight);
		ImageView calculatorButton = (ImageView) rootView.findViewById(R.id.menu_calculator);
		ImageView clockButton = (ImageView) rootView.findViewById(R.id.menu_clock);
		ImageView cameraButton = (ImageView) rootView.findViewById(R.id.menu_camera);

		flashlightButton.setOnClickListener(this);
		calculatorButton.setOnClickListener(this);
		clockButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}

	/**
	 * Second freshness check, using the fetch task's own timestamp. Example: data fetched 7 hours
	 * ago gives 25200000 >= 21600000, so the no-data layout shows while a background request runs;
	 * the reply then comes through WeatherBroadcastReceiver.
	 */
	private void requestWeather() {
		final WeatherData weatherData = WeatherFetchTask.getCachedWeather();
		if (weatherData == null || (System.currentTimeMillis() - WeatherFetchTask.getLastWeatherTime() >= TIME_REQ_WEATHER_INTERVAL)) {
			hasWeatherLayout.setVisibility(View.GONE);
			noWeatherLayout.setVisibility(View.VISIBLE);
			AppExecutor.runInBackground(new WeatherRequestRunnable(this));
		} else {
			showWeather(weatherData);
		}
	}

	/**
	 * Not forced, so it only requests when the stored time is stale or the cache is empty.
	 */
	public void refreshWeather() {
		loadWeather(false);
	}

	public void setBrightnessChangeListener(SeekBar.OnSeekBarChangeListener listener) {
		brightnessSeekBar.setOnSeekBarChangeListener(listener);
	}

	public void setToolOpenedListener(OnToolOpened listener) {
		toolOpenedListener = listener;
	}

	/**
	 * Returns true. The new selected state is the opposite of the current
	 * one, and it is applied on the UI thread only after the toggle finishes in the background.
	 */
	public boolean toggleTool(final View view) {
		final int viewId = view.getId();
		// Computed before the hand-off. onClick has already made the button unclickable, so this
		// state cannot be overtaken until ToolToggleDoneRunnable re-enables it.
		final boolean willBeSelected = !view.isSelected();

		AppExecutor.runInBackground(new ToolToggleRunnable(this, view, viewId, willBeSelected));

		return true;
	}

	/**
	 * Allows at most one load per 5 minutes. Example: a call 2 minutes after the last load gives
	 * 120000 < 300000 and returns, while one at 6 minutes reloads. The old AdView is removed and
	 * destroyed before its replacement is added.
	 */
	public void refreshAd() {
		if ((System.currentTimeMillis() - lastAdLoadTime) < AD_LOAD_MIN_INTERVAL) {
			return;
		}

		if (adView != null) {
			adsLayout.removeView(adView);
			adView.destroy();
		}

		adView = new AdView(context, context.getString(R.string.tool_view_facebook_place_id), AdSize.BANNER_HEIGHT_50);
		adView.setAdListener(new AdEventListener(this));
		adsLayout.addView(adView);
		adView.loadAd();

		// Stamped when the load starts, not when it succeeds, so a failed load still blocks
		// retries for 5 minutes.
		lastAdLoadTime = System.currentTimeMillis();
	}

	/**
	 * Unregisters what registerListeners registered and destroys the current banner.
	 */
	public void onDestroy() {
		context.getContentResolver().unregisterContentObserver(settingsObserver);
		context.unregisterReceiver(statusReceiver);

		if (adView != null) {
			adView.destroy();
		}
	}

	/**
	 * Each toggle button is made unclickable before toggleTool, so extra taps cannot start a
	 * second toggle before the first one finishes. Shortcuts report fixed ids to the listener, and
	 * the weather card reloads without forcing.
	 */
	@Override
	public void onClick(final View v) {
		final int id = v.getId();
		if (R.id.menu_airplane_mode == id) {
			final String metrics = "LSTB002";

			airplaneButton.setClickable(false);
			AnalyticsTracker.logEvent(context, metrics);

			toggleTool(v);
		} else if (R.id.menu_wifi == id) {
			final String metrics = "LSTB002";

			wifiButton.setClickable(false);
			AnalyticsTracker.logEvent(context, metrics);

			toggleTool(v);
		} else if (R.id.menu_bluetooth == id) {
			final String metrics = "LSTB002";

			bluetoothButton.setClickable(false);
			AnalyticsTracker.logEvent(context, metrics);

			toggleTool(v);
		} else if (R.id.menu_ringer_mode == id) {
			final String metrics = "LSTB002";

			ringerButton.setClickable(false);
			AnalyticsTracker.logEvent(context, metrics);

			toggleTool(v);
		} else if (R.id.menu_rotate == id) {
			final String metrics = "LSTB002";

			rotateButton.setClickable(false);
			AnalyticsTracker.logEvent(context, metrics);

			toggleTool(v);
		} else if (R.id.menu_flashlight == id) {
			final String metrics = "LSTB003";

			flashlightButton.setClickable(false);
			AnalyticsTracker.logEvent(context, metrics);

			toggleTool(v);
		} else if (R.id.menu_calculator == id) {
			final int calculatorId = 3;
			if (toolOpenedListener != null) {
				toolOpenedListener.onOpened(calculatorId);
			}

			final String metrics = "LSTB003";
			AnalyticsTracker.logEvent(context, metrics);
		} else if (R.id.menu_clock == id) {
			final int clockId = 2;
			if (toolOpenedListener != null) {
				toolOpenedListener.onOpened(clockId);
			}

			final String metrics = "LSTB003";
			AnalyticsTracker.logEvent(context, metrics);
		} else if (R.id.menu_camera == id) {
			// When the flashlight button carries a tag, the camera shortcut first toggles the
			// flashlight and flips that button's selected state.
			if (flashlightButton.getTag() != null) {
				SystemToggles.toggleFlashlight(flashlightButton);
				flashlightButton.setSelected(!flashlightButton.isSelected());
			}

			final int cameraId = 1;
			if (toolOpenedListener != null) {
				toolOpenedListener.onOpened(cameraId);
			}

			final String metrics = "LSTB003";
			AnalyticsTracker.logEvent(context, metrics);
		} else if (R.id.weather_view == id) {
			loadWeather(false);

			final String metrics = "LSTB004";
			AnalyticsTracker.logEvent(context, metrics);
		}
	}
}
