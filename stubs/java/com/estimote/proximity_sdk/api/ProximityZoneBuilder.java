// Stand-in for the Estimote Proximity SDK (com.estimote.proximity_sdk), which is not served here
// and needs beacon devices. Only the members the app calls; a run plays the devices through
// Balizas.acercar.
package com.estimote.proximity_sdk.api;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ProximityZoneBuilder {

    private String tag;
    private Function1<? super ProximityZoneContext, Unit> onEnter;

    public ProximityZoneBuilder forTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ProximityZoneBuilder inNearRange() {
        return this;
    }

    public ProximityZoneBuilder onEnter(Function1<? super ProximityZoneContext, Unit> onEnter) {
        this.onEnter = onEnter;
        return this;
    }

    public ProximityZone build() {
        return new ProximityZone(tag, onEnter);
    }
}
