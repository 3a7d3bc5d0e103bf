/*
 * Stand-in for the Google Maps SDK (a map renderer, not rebuilt here): only the members this app
 * calls. The map draws no tiles; its view shows its markers and camera as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A move of the camera: to a target, or to a zoom level (either may be null). */
public final class CameraUpdate {

    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
