/*
 * Parcelable weather snapshot: a condition code mapped to an icon by getIconRes, a description,
 * place, update time, and temperatures in both Celsius and Fahrenheit. The unit field picks which
 * temperature getTemperature formats. It is transient and left out of writeToParcel, so a copy
 * rebuilt from a Parcel has unit 0 and formats Celsius until setUnit is called.
 */
package com.lanvafen.locker.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.mobo.vlocker.R;

public class WeatherData implements Parcelable {
	public int code;

	public String weatherInfo;

	/**
	 * Maps a condition code to a drawable. Any negative code gives the no-data icon, the listed
	 * codes from 0 to 47 share icons by group, and a code with no case, such as 25 or 48, returns
	 * -1.
	 */
	public static int getIconRes(int code) {
		if (code < 0) return R.drawable.weather_nodata;
		switch (code) {
			case 0:
				return R.drawable.tornado;
			case 1:
			case 2:
			case 8:
			case 9:
			case 23:
				return R.drawable.weather_wind_l;
			case 3:
				return R.drawable.weather_thunder_l;
			case 4:
				return R.drawable.weather_thunder_m;
			case 5:
			case 6:
			case 7:
			case 18:
			case 46:
			case 47:
			case 42:
				return R.drawable.weather_sleet;
			case 10:
			case 11:
			case 12:
				return R.drawable.weather_rain_m;
			case 40:
				return R.drawable.weather_rain_s;
			case 13:
			case 14:
			case 15:
				return R.drawable.weather_snow_s;
			case 16:
				return R.drawable.weather_snow_m;
			case 41:
			case 35:
			case 43:
				return R.drawable.weather_snow_xl;
			case 17:
				return R.drawable.weather_hail;
			case 20:
			case 21:
			case 22:
				return R.drawable.weather_fog;
			case 19:
				return R.drawable.weather_dust;
			case 24:
				return R.drawable.weather_wind_m;
			case 26:
			case 30:
			case 44:
				return R.drawable.weather_cloudy_day;
			case 27:
			case 28:
				return R.drawable.weather_mostly_cloudy;
			case 31:
			case 33:
				return R.drawable.weather_fair_night;
			case 29:
				return R.drawable.weather_cloudy_night;
			case 32:
			case 34:
			case 36:
				return R.drawable.weather_sunny;
			case 37:
			case 38:
			case 39:
				return R.drawable.weather_thunder;
			case 45:
				return R.drawable.weather_thunder_showers;
		}
		return -1;
	}

	public String getTemperature() {
		String weather;
		// With unit 0 and curTemperatureC 21 this returns "21°C"; unit 1 formats curTemperatureF
		// the same way with °F.
		if (unit == 0) {
			weather = curTemperatureC + "°C";
		} else if (unit == 1) {
			weather = curTemperatureF + "°F";
		} else {
			throw new IllegalStateException();
		}
		return weather;
	}

	public String city;
	public String country;
	public long updateTime;
	/**
	 * Defaults to 0, Celsius; only setUnit changes it.
	 */
	private transient int unit;
	private int curTemperatureF;
	private int curTemperatureC;

	public WeatherData() {
	}

	/**
	 * @param unit 0 for Celsius, 1 for Fahrenheit
	 */
	public void setUnit(int unit) {
		// Any value other than 0 or 1, such as 2, throws before the field changes.
		if (unit != 1 && unit != 0) {
			throw new IllegalArgumentException();
		}
		this.unit = unit;
	}

	public void setCurTemperatureF(int curTemperatureF) {
		this.curTemperatureF = curTemperatureF;
	}

	public void setCurTemperatureC(int curTemperatureC) {
		this.curTemperatureC = curTemperatureC;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "WeatherData{" +
				"code=" + code +
				", weatherInfo='" + weatherInfo + '\'' +
				", city='" + city + '\'' +
				", country='" + country + '\'' +
				", updateTime=" + updateTime +
				", mUnit=" + unit +
				", mCurTemperatureF=" + curTemperatureF +
				", mCurTemperatureC=" + curTemperatureC +
				'}';
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Write order must match the Parcel constructor's read order field for field; unit is not
		// included.
		out.writeInt(code);
		out.writeString(weatherInfo);
		out.writeString(city);
		out.writeString(country);
		out.writeLong(updateTime);
		out.writeInt(curTemperatureF);
		out.writeInt(curTemperatureC);
	}

	protected WeatherData(Parcel in) {
		code = in.readInt();
		weatherInfo = in.readString();
		city = in.readString();
		country = in.readString();
		updateTime = in.readLong();
		curTemperatureF = in.readInt();
		curTemperatureC = in.readInt();
	}

	public static final Creator<WeatherData> CREATOR = new WeatherDataCreator();

}
