package com.zaltatro.android.app.ad;

import apm.ApmClient;
import netapm.NetApmData;

/**
 * Reports an ad event to ApmClient (as CloudReporter does for its events): the event's state, the
 * url it concerns, and the error type/state of a failure when one is given.
 */
public class ADBiUtil {

    public static void report(String event, int state, String url, NetApmData data) {
        ApmClient.obtain().recordWithDetail(event, "state", String.valueOf(state));
        ApmClient.obtain().recordWithDetail(event, "para", url == null ? "" : url);
        if (data != null) {
            ApmClient.obtain().recordWithDetail(event, "te", data.getErrorType());
            ApmClient.obtain().recordWithDetail(event, "fs", data.getFs());
        }
        ApmClient.obtain().recordEvent(event);
    }
}
