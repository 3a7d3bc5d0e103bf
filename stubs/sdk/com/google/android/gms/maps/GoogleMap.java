/*
 * Stand-in for the Google Maps SDK (a map renderer, not rebuilt here): only the members this app
 * calls. The map draws no tiles; its view shows its markers and camera as plain text.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class GoogleMap {

    private final MapView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2;

    GoogleMap(MapView view) {
        this.view = view;
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        markers.add(options);
        show();
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            cameraTarget = update.target;
        }
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (MarkerOptions marker : markers) {
            text.append("Marker \"").append(marker.getTitle()).append("\" at ")
                    .append(format(marker.getPosition())).append('\n');
        }
        text.append("Camera at ").append(format(cameraTarget)).append(", zoom ").append(zoom);
        view.setText(text);
    }

    private static String format(LatLng latLng) {
        return String.format(Locale.ROOT, "%.4f, %.4f", latLng.latitude, latLng.longitude);
    }
}
