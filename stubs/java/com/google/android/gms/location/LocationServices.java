// Stand-in for Google Play services location (com.google.android.gms.location), which needs the
// Play services program of a device. Only the members the app calls.
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
