// Stand-in for the Mapbox Maps SDK (com.mapbox.mapboxsdk), whose map renderer is native code for
// Android devices and cannot run on this host. It keeps the state the app sets (style images,
// symbols, camera) and draws nothing. Only the members the app calls.
package com.mapbox.mapboxsdk.maps;

import android.os.Handler;
import android.os.Looper;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public final class MapboxMap {

    private CameraPosition cameraPosition = new CameraPosition.Builder().build();

    MapboxMap() {
    }

    /** Loads the style (here: an empty one) and reports it on the main thread. */
    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style cargado = new Style();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStyleLoaded(cargado);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }
}
