/*
 * Checks the weather and location parsers of WeatherFetchTask and LocationFetcher against fixed
 * JSON. It then runs CommonIntentService end to end for a city the weather server returns no
 * results for. answer builds a weather reply in the query, results, channel, item, condition
 * nesting, with the temperature and the created stamp as parameters. The service test clears both
 * static caches first and listens on LocalBroadcastManager for the result.
 */
package com.lanvafen.locker.service;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.module.WeatherData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17's rules: the weather and location parsers and an unknown city. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest extends AppTestCase {

    /**
     * temp goes in as a bare number while code 32 and text Sunny are fixed, so only the
     * temperature and stamp vary between cases.
     */
    private static String answer(int temp, String created) {
        return "{\"query\":{\"created\":\"" + created + "\",\"results\":{\"channel\":{\"item\":"
                + "{\"condition\":{\"temp\":" + temp + ",\"code\":32,\"text\":\"Sunny\"}}}}}}";
    }

    @Test
    public void parseWeather() throws Exception {
        // An empty country or a null city gives null, not a partial WeatherData.
        assertNull(WeatherFetchTask.parseWeather("Paris", "", answer(50, "")));
        assertNull(WeatherFetchTask.parseWeather(null, "France", answer(50, "")));

        // No body, no results, or malformed JSON: city and country only.
        for (String body : new String[]{null, "{\"query\":{\"results\":null}}", "{\"query\":"}) {
            WeatherData bare = WeatherFetchTask.parseWeather("Paris", "France", body);
            assertEquals("Paris", bare.city);
            assertEquals("France", bare.country);
            assertNull(bare.weatherInfo);
            assertEquals(0, bare.updateTime);
        }

        WeatherData data = WeatherFetchTask.parseWeather("Paris", "France", answer(33, "2020-05-01T10:00:00Z"));
        assertEquals(32, data.code);
        assertEquals("Sunny", data.weatherInfo);
        assertEquals(1588327200000L, data.updateTime); // 2020-05-01 10:00 UTC
        // The default unit converts the server's Fahrenheit to Celsius: 33°F is about 0.56°C and
        // shows as 1°C.
        assertEquals("1°C", data.getTemperature()); // 0.56 °C rounds up
        // Unit 1 shows the server's Fahrenheit value of 33 as given.
        data.setUnit(1);
        assertEquals("33°F", data.getTemperature());
        // 31°F, about -0.56°C, shows as 0°C.
        assertEquals("0°C", WeatherFetchTask.parseWeather("Paris", "France", answer(31, "x")).getTemperature());
        // An unreadable "created" stamps the parse time.
        assertTrue(WeatherFetchTask.parseWeather("Paris", "France", answer(31, "x")).updateTime > 0);
    }

    @Test
    public void locationParsers() {
        // The parsers run with a null argument here because only string parsing is tested.
        LocationFetcher fetcher = new LocationFetcher(null);

        assertNull(fetcher.parseGeocodeResponse(null));
        assertNull(fetcher.parseGeocodeResponse("{\"results\":[]}"));
        assertNull(fetcher.parseGeocodeResponse("not json"));
        // A route alone, with no country or locality, gives null.
        assertNull(fetcher.parseGeocodeResponse("{\"results\":[{\"address_components\":"
                + "[{\"long_name\":\"Main St\",\"types\":[\"route\"]}]}]}"));
        Pair<String, String> place = fetcher.parseGeocodeResponse("{\"results\":[{\"address_components\":["
                + "{\"long_name\":\"Paris\",\"types\":[\"locality\",\"political\"]},"
                + "{\"long_name\":\"France\",\"short_name\":\"FR\",\"types\":[\"country\",\"political\"]}]}]}");
        // The pair puts the country's long_name first, not its short_name FR, and the locality
        // second.
        assertEquals("France", place.first);
        assertEquals("Paris", place.second);
        Pair<String, String> countryOnly = fetcher.parseGeocodeResponse("{\"results\":[{\"address_components\":["
                + "{\"long_name\":\"France\",\"short_name\":\"FR\",\"types\":[\"country\",\"political\"]}]}]}");
        // A country with no locality still gives a pair, with a null city.
        assertEquals("France", countryOnly.first);
        assertNull(countryOnly.second);

        // A null body, no data object, an empty data object and cut-off JSON all give null.
        assertNull(fetcher.parseIpLocation(null));
        assertNull(fetcher.parseIpLocation("{}"));
        assertNull(fetcher.parseIpLocation("{\"data\":{}}"));
        assertNull(fetcher.parseIpLocation("{\"data\":"));
        Pair<String, String> ip = fetcher.parseIpLocation(
                "{\"data\":{\"country_code\":\"JP\",\"country\":\"Japan\",\"city\":\"Tokyo\"}}");
        // The first slot takes country, not country_code.
        assertEquals("Japan", ip.first);
        assertEquals("Tokyo", ip.second);
        Pair<String, String> cityOnly = fetcher.parseIpLocation("{\"data\":{\"city\":\"Tokyo\"}}");
        // A city alone still gives a pair, with a null country.
        assertNull(cityOnly.first);
        assertEquals("Tokyo", cityOnly.second);
    }

    /** A city the weather server doesn't know ("results":null) is broadcast with no weather. */
    @Test
    public void unknownCity() throws Exception {
        TestHost.server();
        // Both static caches are cleared so a location or weather left by an earlier test does not
        // remain for this one.
        ReflectionHelpers.setStaticField(LocationFetcher.class, "cachedLocation", null);
        ReflectionHelpers.setStaticField(WeatherFetchTask.class, "cachedWeather", null);
        Application app = RuntimeEnvironment.getApplication();
        // A one-element array lets the anonymous receiver hand its result back to the test, since
        // a captured local must be effectively final.
        final Intent[] received = new Intent[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // LocalBroadcastManager outlives a test: answers to earlier tests' requests may
                // still arrive, so only this city's answer counts.
                WeatherData data = intent.getParcelableExtra(CommonIntentService.KEY_WEATHER_DATA);
                if (data != null && "Atlantis".equals(data.city)) {
                    received[0] = intent;
                }
            }
        }, new IntentFilter(CommonIntentService.ACTION_WEATHER_BROADCAST));

        // The pair's first value is the country and its second is the city, as the checks below
        // show: Nowhere and Atlantis.
        CommonIntentService.sendWeatherRequest(app, Pair.create("Nowhere", "Atlantis"));
        // The service start is only recorded, so the service is built from that intent and given
        // one start command by hand.
        Intent started = shadowOf(app).getNextStartedService();
        ServiceController<CommonIntentService> service =
                Robolectric.buildService(CommonIntentService.class, started).create().startCommand(0, 1);
        TestHost.await(() -> received[0] != null, 10000);
        service.destroy();

        // The request counts as OK even with no weather: the flag is true while weatherInfo is
        // null.
        assertTrue(received[0].getBooleanExtra(CommonIntentService.KEY_WEATHER_OK, false));
        WeatherData data = received[0].getParcelableExtra(CommonIntentService.KEY_WEATHER_DATA);
        assertNotNull(data);
        assertEquals("Atlantis", data.city);
        assertEquals("Nowhere", data.country);
        assertNull(data.weatherInfo);
        // An answer with no weather is not cached.
        assertNull(WeatherFetchTask.getCachedWeather());
    }
}
