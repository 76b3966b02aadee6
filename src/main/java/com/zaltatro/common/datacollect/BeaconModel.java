/*
 * Holds a protocol response whose raw JSON text, the inherited mJsonString, is returned by
 * getQimeiJson; getResponseData does nothing with its argument. Each method first offers the call
 * to SwordProxy when SwordSwitches.switches5 is set, and returns the proxy's result instead of
 * running its own body when the proxy reports the call as supported.
 */
package com.zaltatro.common.datacollect;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class BeaconModel extends BaseProtocolResponse<Object> {
    @Override
    public void getResponseData(Object object) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(object, this, 435445259649576L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
    }

    public String getQimeiJson() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 435449554616873L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("BeaconModel", "get qimeiResult:" + this.mJsonString);
        }
        return this.mJsonString;
    }
}
