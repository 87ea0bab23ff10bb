/*
 * Follows the tool panel's weather card from a location to the shown weather. setUp clears the
 * location and weather statics that LocationFetcher and WeatherFetchTask keep across tests, then
 * grants permissions and enables network location. Starting the lock service makes the app start
 * CommonIntentService, first with the location action and then with the weather action.
 * awaitStarted polls the started services for an action, and runStartedService runs the matching
 * one the way Android would. One test covers a known location, the six-hour cache and a refresh on
 * tap; the other has no location and checks that the weather request carries the city and country
 * of the IP lookup.
 */
package com.lanvafen.locker.common.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvafen.locker.AppTestCase;
import com.lanvafen.locker.TestHost;
import com.lanvafen.locker.service.CommonIntentService;
import com.lanvafen.locker.service.LocationFetcher;
import com.lanvafen.locker.service.LockService;
import com.lanvafen.locker.service.WeatherFetchTask;
import com.lanvafen.locker.system.PreferenceHelper;
import com.mobo.vlocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J17: the weather card of the tool panel, from the last known location to the shown weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherCardTest extends AppTestCase {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The fetchers keep the last location and weather in statics, which outlive a test.
        ReflectionHelpers.setStaticField(LocationFetcher.class, "cachedLocation", null);
        ReflectionHelpers.setStaticField(WeatherFetchTask.class, "cachedWeather", null);
        // A last weather time of 0 leaves no cached weather that could look recent.
        ReflectionHelpers.setStaticField(WeatherFetchTask.class, "lastWeatherTime", 0L);
        TestHost.server();
        TestHost.grantManifestPermissions();
        app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location and the network provider are both switched on so that the fetcher can ask the
        // network provider.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    /** Waits for the app to start CommonIntentService with the action. */
    private Intent awaitStarted(String action) throws Exception {
        // The lambda cannot assign a local variable, so a one-element array carries the found
        // intent out.
        final Intent[] started = new Intent[1];
        TestHost.await(() -> {
            // Each poll drains the started-service queue, and intents with another action are
            // discarded, so a later call will not see them.
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
                if (action.equals(i.getAction())) {
                    started[0] = i;
                    return true;
                }
            }
            return false;
        }, 10000);
        return started[0];
    }

    /** Runs the service the app started as Android would: onHandleIntent on its worker thread. */
    private ServiceController<CommonIntentService> runStartedService(String action) throws Exception {
        // create and then startCommand with flags 0 and start id 1, as the system would deliver
        // the start.
        return Robolectric.buildService(CommonIntentService.class, awaitStarted(action)).create().startCommand(0, 1);
    }

    @Test
    public void lastLocationGivesWeatherCachedSixHoursTapRefreshes() throws Exception {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(51.51);
        here.setLongitude(-0.13);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The last known location is set for the network provider, the one setUp enabled.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        ServiceController<LockService> lock = TestHost.startLockService();
        LockManager manager = ReflectionHelpers.getField(lock.get(), "viewModel");
        View card = manager.toolPager.getLockView().getDrawerLayout().findViewById(R.id.weather_view);
        final TextView city = (TextView) card.findViewById(R.id.weather_city);

        // The location service runs first and then the weather service, in the order the app
        // starts them.
        ServiceController<CommonIntentService> locate = runStartedService(CommonIntentService.ACTION_LOCATION);
        ServiceController<CommonIntentService> weather = runStartedService(CommonIntentService.ACTION_WEATHER);
        // Waits up to the 10000 limit for the card's city to change, and only then destroys both
        // services.
        TestHost.await(() -> "London".equals(city.getText().toString()), 10000);
        locate.destroy();
        weather.destroy();

        assertEquals("13°C", ((TextView) card.findViewById(R.id.weather_text)).getText().toString());
        ImageView icon = (ImageView) card.findViewById(R.id.weather_image);
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.weather_rain_m, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, card.findViewById(R.id.has_weather_data).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.no_weather_data).getVisibility());
        long saved = PreferenceHelper.getLong(app, "key.request.weather.time", 0L);
        // The fetch time is stored both in preferences and in WeatherFetchTask's static, and the
        // two must agree.
        assertEquals(WeatherFetchTask.getLastWeatherTime(), saved);

        // Within six hours a tap shows the cached weather and asks nothing.
        card.performClick();
        Thread.sleep(300); // room for a background request, were one made
        TestHost.idle();
        // A null here means the tap started no service.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, card.findViewById(R.id.has_weather_data).getVisibility());
        assertEquals(saved, PreferenceHelper.getLong(app, "key.request.weather.time", 0L));

        // Six hours on (the saved times aged by six hours), a tap asks again.
        long sixHours = 6 * 3600 * 1000L;
        PreferenceHelper.putLong(app, "key.request.weather.time", saved - sixHours);
        ReflectionHelpers.setStaticField(WeatherFetchTask.class, "lastWeatherTime", saved - sixHours);
        card.performClick();
        // The refreshing tap first switches the card to its no-data view and then starts a new
        // location request.
        assertEquals(View.VISIBLE, card.findViewById(R.id.no_weather_data).getVisibility());
        awaitStarted(CommonIntentService.ACTION_LOCATION);
    }

    /** With no last known location the city comes from the IP lookup (a loopback caller: Mountain View). */
    @Test
    public void noLocationFallsBackToIpLookup() throws Exception {
        // No last known location is set in this test, so the location step has to use the IP
        // lookup.
        TestHost.startLockService();
        ServiceController<CommonIntentService> locate = runStartedService(CommonIntentService.ACTION_LOCATION);
        // Only the start intent of the weather service is needed, because the city and country are
        // read from its extras without running it.
        Intent weather = awaitStarted(CommonIntentService.ACTION_WEATHER);
        locate.destroy();
        assertEquals("Mountain View", weather.getStringExtra(CommonIntentService.KEY_CITY));
        assertEquals("United States", weather.getStringExtra(CommonIntentService.KEY_COUNTRY));
    }
}
