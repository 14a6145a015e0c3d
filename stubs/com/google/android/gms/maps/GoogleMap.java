// Stand-in for Google Maps' GoogleMap: no tiles are drawn; the map keeps its camera (moved at
// once, held within the zoom preferences) and the markers added to it. Not the real library.
// getMarkers() is the stand-in's own, for the host and tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    /** The zoom range the stand-in renderer accepts; preferences are held inside it. */
    private static final float LOWEST_ZOOM = 2.0f;
    private static final float HIGHEST_ZOOM = 21.0f;

    private float minZoomPreference = LOWEST_ZOOM;
    private float maxZoomPreference = HIGHEST_ZOOM;
    private CameraPosition cameraPosition = new CameraPosition.Builder()
            .target(new LatLng(0, 0)).zoom(LOWEST_ZOOM).build();
    private final List<Marker> markers = new ArrayList<Marker>();

    GoogleMap() {
    }

    public void animateCamera(CameraUpdate update) {
        if (update == null) {
            throw new NullPointerException("update must not be null");
        }
        moveTo(update.position);
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = clamp(maxZoomPreference, LOWEST_ZOOM, HIGHEST_ZOOM);
        if (minZoomPreference > this.maxZoomPreference) {
            minZoomPreference = this.maxZoomPreference;
        }
        moveTo(cameraPosition);
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = clamp(minZoomPreference, LOWEST_ZOOM, HIGHEST_ZOOM);
        if (maxZoomPreference < this.minZoomPreference) {
            maxZoomPreference = this.minZoomPreference;
        }
        moveTo(cameraPosition);
    }

    public Marker addMarker(MarkerOptions options) {
        if (options == null) {
            throw new NullPointerException("options must not be null");
        }
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers added so far, oldest first (not part of the real library). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    private void moveTo(CameraPosition target) {
        cameraPosition = new CameraPosition.Builder()
                .target(target.target)
                .zoom(clamp(target.zoom, minZoomPreference, maxZoomPreference))
                .tilt(target.tilt)
                .bearing(target.bearing)
                .build();
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
