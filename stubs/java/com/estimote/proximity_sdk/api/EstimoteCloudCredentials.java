// Stand-in for the Estimote Proximity SDK (com.estimote.proximity_sdk), which is not served here
// and needs beacon devices. Only the members the app calls; a run plays the devices through
// Balizas.acercar.
package com.estimote.proximity_sdk.api;

public class EstimoteCloudCredentials {

    public EstimoteCloudCredentials(String appId, String appToken) {
    }
}
