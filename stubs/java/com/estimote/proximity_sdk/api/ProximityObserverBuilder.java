// Stand-in for the Estimote Proximity SDK (com.estimote.proximity_sdk), which is not served here
// and needs beacon devices. Only the members the app calls; a run plays the devices through
// Balizas.acercar.
package com.estimote.proximity_sdk.api;

import android.content.Context;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProximityObserverBuilder {

    public ProximityObserverBuilder(Context context, EstimoteCloudCredentials credentials) {
    }

    /** No scanning runs here, so nothing ever fails. */
    public ProximityObserverBuilder onError(Function1<? super Throwable, Unit> onError) {
        return this;
    }

    public ProximityObserverBuilder withBalancedPowerMode() {
        return this;
    }

    public ProximityObserver build() {
        return new ProximityObserver() {
            @Override
            public Handler startObserving(ProximityZone... zones) {
                return Balizas.observar(Arrays.asList(zones));
            }
        };
    }
}
