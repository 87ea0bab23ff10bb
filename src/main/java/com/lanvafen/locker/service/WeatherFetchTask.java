/*
 * Fetches current weather for a (country, city) pair and shares it. run checks that both names are
 * non-empty, then calls fetchWeather. fetchWeather formats a query into a public query-service URL
 * and sends it through RequestHelper with a WeatherCallback. That callback uses the static
 * parseWeather and broadcastWeather and may fill the static cachedWeather and lastWeatherTime.
 * Those statics are shared by all instances and read through the static getters.
 */
package com.lanvafen.locker.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanvafen.locker.common.App;
import com.lanvafen.locker.common.RequestHelper;
import com.lanvafen.locker.module.WeatherData;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherFetchTask implements Runnable {
    private static final String tag = WeatherFetchTask.class.getSimpleName();
    private String yqlUrlFormat = "https://query.yahooapis.com/v1/public/yql?q=%s&format=json&env=%s";
    private String yqlQueryFormat = "select * from weather.forecast where woeid in (select woeid from geo.places(1) where text=\"%s, %s\")";
    private String datatablesStore = "store://datatables.org/alltableswithkeys";
    private Pair<String, String> location;

    public WeatherFetchTask(Pair<String, String> latLng) {
        this.location = latLng;
    }


    /**
     * Rounds up. 50°F gives 18*5/9 = 10.0, so 10. 33°F gives 0.56, so 1. 31°F gives -0.56, which
     * ceil takes to 0.
     */
    private static int fahrenheitToCelsius(int t) {
        return (int) Math.ceil((t - 32) * 5.0f / 9);
    }


    static WeatherData cachedWeather;
    static long lastWeatherTime;

    public static WeatherData getCachedWeather() {
        return cachedWeather;
    }

    /**
     * Returns null if city or country is empty. Otherwise it starts a WeatherData holding only the
     * names. That object is returned as is when the response is empty, when results is the text
     * null, or when the JSON lacks an expected key, since the JSONException is caught. A full
     * reply reads temp, code and text from query.results.channel.item.condition, and the update
     * time from query.created.
     */
    public static WeatherData parseWeather(String city, String country, String response) {
        WeatherData weatherData = null;
        if (!TextUtils.isEmpty(country) && !TextUtils.isEmpty(city)) {
            weatherData = new WeatherData();
            weatherData.city = city;
            weatherData.country = country;
        } else {
            return weatherData;
        }
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject mainObject = new JSONObject(response);
                JSONObject queryObject = mainObject.getJSONObject("query");
                //check result
                if (queryObject == null) {
                    return null;
                }
                if (queryObject.has("results") && queryObject.getString("results").equals("null")) {
                    return weatherData;
                }
                JSONObject resultObj = queryObject.getJSONObject("results");
                if (resultObj == null) {
                    return null;
                }
                JSONObject channelObj = resultObj.getJSONObject("channel");
                if (channelObj == null) {
                    return null;
                }
                JSONObject itemObj = channelObj.getJSONObject("item");
                if (itemObj == null) {
                    return null;
                }
                JSONObject conditionObj = itemObj.getJSONObject("condition");
                if (conditionObj == null) {
                    return null;
                }
                int temp = conditionObj.getInt("temp");
                weatherData.setCurTemperatureF(temp);
                // The reply's temperature is treated as Fahrenheit and stored both raw and
                // converted to Celsius.
                weatherData.setCurTemperatureC(fahrenheitToCelsius(temp));

                weatherData.code = conditionObj.getInt("code");
                weatherData.weatherInfo = conditionObj.getString("text");

                // The 'Z' is matched as a literal character, and the timestamp is read as UTC.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                try {
                    Date date = sdf.parse(queryObject.getString("created"));
                    weatherData.updateTime = date.getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                    // When created can't be parsed and updateTime is still 0, the current time is
                    // used instead.
                    if (weatherData.updateTime == 0) {
                        weatherData.updateTime = System.currentTimeMillis();
                    }
                }
                return weatherData;

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return weatherData;
    }

    /**
     * A null data sends a false success flag with msg as the error. Otherwise it sends a true flag
     * and the data, ignoring msg. Returns whether any local receiver got the broadcast.
     */
    public static boolean broadcastWeather(WeatherData data, String msg) {
        Intent intent = new Intent();
        intent.setAction(CommonIntentService.ACTION_WEATHER_BROADCAST);
        if (data == null) {
            intent.putExtra(CommonIntentService.KEY_WEATHER_OK, false);
            intent.putExtra(CommonIntentService.KEY_WEATHER_ERROR, msg);
        } else {
            intent.putExtra(CommonIntentService.KEY_WEATHER_OK, true);
            intent.putExtra(CommonIntentService.KEY_WEATHER_DATA, data);
        }
        return LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }

    public static long getLastWeatherTime() {
        return lastWeatherTime;
    }


    /**
     * 根据地区名称获取天气，web api调用，无需key
     */
    public void fetchWeather(final String city, String country) {
        // City comes before country in the query text, as in "Lyon, France". The query and the
        // store string are each URL-encoded before being put into the URL.
        String query = String.format(yqlQueryFormat, city, country);
        String url = String.format(yqlUrlFormat, URLEncoder.encode(query), URLEncoder.encode(datatablesStore));
        RequestHelper.request(url, new WeatherCallback(this, city, country));
    }


    @Override
    public void run() {
        if (location != null) {
            // The pair is (country, city), so second holds the city.
            String city = location.second;
            String country = location.first;
            if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(country)) {
                fetchWeather(city, country);
            }
        }
    }
}
