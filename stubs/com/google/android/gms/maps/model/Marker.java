// Stand-in for Google Maps' Marker: a marker placed on a map. Not the real library. Its public
// constructor exists because the stand-in GoogleMap, in another package, makes markers.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;

    public Marker(MarkerOptions options) {
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }
}
