// Stand-in for the Estimote Proximity SDK (com.estimote.proximity_sdk), which is not served here
// and needs beacon devices. Only the members the app calls; a run plays the devices through
// Balizas.acercar.
package com.estimote.proximity_sdk.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProximityZone {

    final String tag;
    final Function1<? super ProximityZoneContext, Unit> onEnter;

    ProximityZone(String tag, Function1<? super ProximityZoneContext, Unit> onEnter) {
        this.tag = tag;
        this.onEnter = onEnter;
    }
}
