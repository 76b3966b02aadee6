// Stand-in for the beacon analytics SDK (reports events to a server; not served by any registry here): the SDK could not start.
package com.tencent.beacon.event.open;

public class BeaconInitException extends Exception {
    public BeaconInitException(String message) {
        super(message);
    }
}
