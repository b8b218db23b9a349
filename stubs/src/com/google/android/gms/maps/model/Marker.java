// Stand-in for Google Maps (a renderer that needs the Google Play services app): a marker on the
// map.
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng position;
    private final String title;

    /**
     * Made directly and fixed here; the real Marker comes from addMarker and can be moved.
     */
    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
