// Stand-in for Google Maps' GoogleMap: no tiles are drawn; the map keeps its camera (moved at
// once, with its zoom held within the zoom preferences) and the markers added to it. Not the real
// library. getMarkers() is the stand-in's own, for the host and tests.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    private float minZoomPreference = 2.0f;
    private float maxZoomPreference = 21.0f;
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(2.0f).build();
    private final List<Marker> markers = new ArrayList<Marker>();

    GoogleMap() {
    }

    public void animateCamera(CameraUpdate update) {
        CameraPosition target = update.position;
        cameraPosition = new CameraPosition.Builder()
                .target(target.target)
                .zoom(Math.max(minZoomPreference, Math.min(maxZoomPreference, target.zoom)))
                .tilt(target.tilt)
                .bearing(target.bearing)
                .build();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = maxZoomPreference;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The markers added so far, oldest first (not part of the real library). */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }
}
