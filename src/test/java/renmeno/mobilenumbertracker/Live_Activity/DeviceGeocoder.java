/*
 * Robolectric shadow of Geocoder for the map tests. Lookups by name read a static table that a
 * test fills, and a static flag makes every lookup throw.
 */
package renmeno.mobilenumbertracker.Live_Activity;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Plays the device's geocoding backend: answers the place names a test gives, and no others, or fails when offline. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * Both fields are static and shared across tests, so each test must reset them before use.
     */
    static final Map<String, double[]> places = new HashMap<>();
    static boolean offline;

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
        if (offline) {
            throw new IOException("No network");
        }
        // An unknown name gives an empty list, not an error; a known one gives exactly one
        // address.
        List<Address> found = new ArrayList<>();
        double[] place = places.get(name);
        if (place != null) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude(place[0]);
            address.setLongitude(place[1]);
            found.add(address);
        }
        return found;
    }
}
