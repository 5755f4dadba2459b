// Stand-in for Google Play services location (com.google.android.gms.location), which needs the
// Play services program of a device. Only the members the app calls; see FusedLocationProviderClient.
package com.google.android.gms.location;

public class LocationRequest {

    public static LocationRequest create() {
        return new LocationRequest();
    }
}
