/*
 * Stand-in for the Google Maps SDK (a map renderer, not rebuilt here): only the members this app
 * calls. The map draws no tiles; its view shows its markers and camera as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(null, zoom);
    }
}
