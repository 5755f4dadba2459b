// Stand-in for the Estimote Proximity SDK (com.estimote.proximity_sdk), which is not served here
// and needs beacon devices. Only the members the app calls; a run plays the devices through
// Balizas.acercar.
package com.estimote.proximity_sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The devices' part: the zones being observed, and a beacon that comes near them. */
public final class Balizas {

    private static final List<ProximityZone> observadas = new CopyOnWriteArrayList<>();

    private Balizas() {
    }

    static ProximityObserver.Handler observar(final List<ProximityZone> zonas) {
        observadas.addAll(zonas);
        return new ProximityObserver.Handler() {
            @Override
            public void stop() {
                observadas.removeAll(zonas);
            }
        };
    }

    /** A beacon with this tag and attachments is now near: zones observing the tag enter, on the main thread. */
    public static void acercar(String tag, Map<String, String> attachments) {
        final ProximityZoneContext contexto = new ProximityZoneContext(attachments);
        for (final ProximityZone zona : observadas) {
            if (zona.tag.equals(tag) && zona.onEnter != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        zona.onEnter.invoke(contexto);
                    }
                });
            }
        }
    }
}
