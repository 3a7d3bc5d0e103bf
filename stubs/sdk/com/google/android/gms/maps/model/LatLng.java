/*
 * Stand-in for the Google Maps SDK (a map renderer, not rebuilt here): only the members this app
 * calls. The map draws no tiles; its view shows its markers and camera as plain text.
 */
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
