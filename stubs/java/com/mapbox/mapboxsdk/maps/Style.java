// Stand-in for the Mapbox Maps SDK (com.mapbox.mapboxsdk), whose map renderer is native code for
// Android devices and cannot run on this host. It keeps the state the app sets (style images,
// symbols, camera) and draws nothing. Only the members the app calls.
package com.mapbox.mapboxsdk.maps;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class Style {

    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v11";

    private final Map<String, Drawable> imagenes = new HashMap<>();

    Style() {
    }

    public void addImage(String name, Drawable image) {
        imagenes.put(name, image);
    }

    public Drawable getImage(String name) {
        return imagenes.get(name);
    }

    public interface OnStyleLoaded {

        void onStyleLoaded(Style style);
    }
}
