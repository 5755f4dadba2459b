// Stand-in for the Mapbox Maps SDK (com.mapbox.mapboxsdk), whose map renderer is native code for
// Android devices and cannot run on this host. It keeps the state the app sets (style images,
// symbols, camera) and draws nothing. Only the members the app calls.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instancia;

    private Mapbox() {
    }

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instancia == null) {
            instancia = new Mapbox();
        }
        return instancia;
    }
}
