/*
 * Parcelable.Creator behind WeatherData.CREATOR; createFromParcel calls the protected Parcel
 * constructor, and newArray returns an array of nulls of the given size, both through helper
 * methods.
 */
package com.lanvafen.locker.module;

import android.os.Parcel;
import android.os.Parcelable;

final class WeatherDataCreator implements Parcelable.Creator<WeatherData> {
	public WeatherData createWeatherData(Parcel in) {
		return new WeatherData(in);
	}

	public WeatherData[] newWeatherDataArray(int size) {
		return new WeatherData[size];
	}

	@Override
	public WeatherData createFromParcel(Parcel source) {
		return createWeatherData(source);
	}

	@Override
	public WeatherData[] newArray(int size) {
		return newWeatherDataArray(size);
	}
}
