/*
 * Watches for the app's Estimote beacons and, when the device comes near one tagged TAG_BALIZAS,
 * opens the point-of-interest detail for the title stored in that beacon's attachments. A caller
 * constructs it with a context and the activity that starts the detail screen, then calls
 * getBeacon() once. The caller keeps the returned handler, through which the observing is later
 * stopped.
 */
package com.lanlalor.turismo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.estimote.proximity_sdk.api.EstimoteCloudCredentials;
import com.estimote.proximity_sdk.api.ProximityObserver;
import com.estimote.proximity_sdk.api.ProximityObserverBuilder;
import com.estimote.proximity_sdk.api.ProximityZone;
import com.estimote.proximity_sdk.api.ProximityZoneBuilder;
import com.estimote.proximity_sdk.api.ProximityZoneContext;
import com.lanlalor.turismo.Detalles.PuntosDetalleActivity;
import com.lanlalor.turismo.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Observes the app's beacons. Entering a beacon's zone opens the point of interest whose title
 * the beacon's attachment carries.
 */
public class getBeacon {

    //TAG DE LAS BALIZAS DE LA APP
    public static final String TAG_BALIZAS = "turismo";

    Context mContext;
    Activity activity;

    public getBeacon(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.activity = activity;
    }

    /**
     * Credentials come from string resources, and the observer runs in balanced power mode and
     * logs its errors rather than throwing them. Only the near range triggers onEnter.
     */
    public ProximityObserver.Handler getBeacon() {
        // Beacon scanning needs the location permission.
        new dialogs(mContext, activity).validaPermisosLocalizacion(activity);

        EstimoteCloudCredentials credenciales = new EstimoteCloudCredentials(
                mContext.getString(R.string.estimote_app_id), mContext.getString(R.string.estimote_app_token));

        ProximityObserver proximityObserver = new ProximityObserverBuilder(mContext, credenciales)
                .onError(new Function1<Throwable, Unit>() {
                    @Override
                    public Unit invoke(Throwable throwable) {
                        Log.e("BALIZAS", "Error del observador", throwable);
                        // The Kotlin function type needs a Unit return, and from Java that is
                        // null.
                        return null;
                    }
                })
                .withBalancedPowerMode()
                .build();

        ProximityZone zona = new ProximityZoneBuilder()
                .forTag(TAG_BALIZAS)
                .inNearRange()
                .onEnter(new Function1<ProximityZoneContext, Unit>() {
                    @Override
                    public Unit invoke(ProximityZoneContext contexto) {
                        Intent intent = new Intent(activity, PuntosDetalleActivity.class);
                        // A beacon with no "titulo" attachment puts a null title extra.
                        intent.putExtra("titulo", contexto.getAttachments().get("titulo"));
                        activity.startActivity(intent);
                        return null;
                    }
                })
                .build();

        return proximityObserver.startObserving(zona);
    }
}
