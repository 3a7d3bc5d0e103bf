/*
 * Robolectric tests of the map screen, with Geocoder shadowed by DeviceGeocoder. Each test opens
 * it with the number, location and country extras that View Map sends, lets the map get ready, and
 * reads the map view's text, which lists each marker's title and position and the camera's target
 * and zoom. The tests cover placing by location, falling back to the country, a failing geocoder,
 * and the ad strip with its delayed interstitial.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import renmeno.mobilenumbertracker.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class Live_MapActivityTest {

    @Before
    public void places() {
        // The geocoder's table and flag are static, so they are reset before each test; otherwise
        // an offline flag from one test would break the next.
        DeviceGeocoder.places.clear();
        DeviceGeocoder.offline = false;
        DeviceGeocoder.places.put("Berlin", new double[] {52.52, 13.405});
        DeviceGeocoder.places.put("Germany", new double[] {51.1657, 10.4515});
    }

    /** Opens the map screen as View Map does, and lets its map get ready. */
    private static Live_MapActivity map(String number, String location, String country) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Live_MapActivity.class);
        i.putExtra("number", number);
        i.putExtra("location", location);
        i.putExtra("country", country);
        Live_MapActivity map = Robolectric.buildActivity(Live_MapActivity.class, i).setup().get();
        // Runs the posted map-ready callback, which puts the marker and camera on the view's text.
        shadowOf(map.getMainLooper()).idle();
        return map;
    }

    private static String shownOnMap(Live_MapActivity map) {
        return ((TextView) map.findViewById(R.id.map)).getText().toString();
    }

    @Test
    public void markerTitledWithTheNumberStandsAtTheLocationWithTheCameraThereAtZoom5() {
        assertEquals("Marker \"30123456\" at 52.5200, 13.4050\nCamera at 52.5200, 13.4050, zoom 5.0",
                shownOnMap(map("30123456", "Berlin", "Germany")));
    }

    @Test
    public void locationNullOrOneTheGeocoderCannotPlacePutsTheMarkerAtTheCountry() {
        // "null" and "Lower Saxony" have no entry in the table, so the marker falls back to the
        // country's coordinates.
        assertEquals("Marker \"15123456789\" at 51.1657, 10.4515\nCamera at 51.1657, 10.4515, zoom 5.0",
                shownOnMap(map("15123456789", "null", "Germany")));
        assertEquals("Marker \"15123456789\" at 51.1657, 10.4515\nCamera at 51.1657, 10.4515, zoom 5.0",
                shownOnMap(map("15123456789", "Lower Saxony", "Germany")));
    }

    @Test
    public void geocoderFailureSaysLocationNotFoundAndClosesTheMap() {
        // From here, every geocoder lookup throws IOException.
        DeviceGeocoder.offline = true;
        Live_MapActivity map = map("30123456", "Berlin", "Germany");
        assertEquals("Location not found", ShadowToast.getTextOfLatestToast());
        assertTrue(map.isFinishing());
    }

    @Test
    public void adStripHoldsTheNativeAdAndTheDelayedFacebookInterstitialShowsAndClearsTheFlag() {
        // The flag is static on Live_JsonApiActivity, so this test sets it before the screen
        // opens.
        Live_JsonApiActivity.fb_json_show = true;
        Live_MapActivity map = map("30123456", "Berlin", "Germany");
        LinearLayout strip = map.findViewById(R.id.hscrollContainer);
        assertEquals(1, strip.getChildCount());
        assertTrue(strip.getChildAt(0) instanceof NativeAdScrollView);

        // At three seconds the delayed show has not run and the flag is still set; two more
        // seconds pass the delay, and the flag is cleared.
        shadowOf(map.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(Live_JsonApiActivity.fb_json_show);
        shadowOf(map.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(Live_JsonApiActivity.fb_json_show);
    }
}
