/*
 * Tags short-video network errors by passing the command code, error code and polling count
 * unchanged to NetApmData.
 */
package com.zaltatro.android.app.player.shortvideo.protocol.apm;

import netapm.NetApmData;

public class SvApmErrorData extends NetApmData {

    public SvApmErrorData(String command, String errorCode, int pollingCount) {
        super(command, errorCode, pollingCount);
    }
}
