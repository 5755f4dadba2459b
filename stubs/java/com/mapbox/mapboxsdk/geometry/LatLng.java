// Stand-in for the Mapbox Maps SDK (com.mapbox.mapboxsdk), whose map renderer is native code for
// Android devices and cannot run on this host. It keeps the state the app sets (style images,
// symbols, camera) and draws nothing. Only the members the app calls.
package com.mapbox.mapboxsdk.geometry;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
