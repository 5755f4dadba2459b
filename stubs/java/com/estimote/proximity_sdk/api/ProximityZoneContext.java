// Stand-in for the Estimote Proximity SDK (com.estimote.proximity_sdk), which is not served here
// and needs beacon devices. Only the members the app calls; a run plays the devices through
// Balizas.acercar.
package com.estimote.proximity_sdk.api;

import java.util.Map;

public class ProximityZoneContext {

    private final String deviceId;
    private final String tag;
    private final Map<String, String> attachments;

    ProximityZoneContext(String deviceId, String tag, Map<String, String> attachments) {
        this.deviceId = deviceId;
        this.tag = tag;
        this.attachments = attachments;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getTag() {
        return tag;
    }

    public Map<String, String> getAttachments() {
        return attachments;
    }
}
