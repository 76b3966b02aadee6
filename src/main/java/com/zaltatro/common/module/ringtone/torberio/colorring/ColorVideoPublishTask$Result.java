/*
 * Holds the status, error code and message of a publish reply, with parseJson filling them from a
 * JSONObject and isSucc treating status 1 as success.
 */
package com.zaltatro.common.module.ringtone.torberio.colorring;

import com.zaltatro.common.base.INoProguard;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class ColorVideoPublishTask$Result implements INoProguard {
    public int errcode;
    public String msg;
    public int status;

    public static void parseJson(JSONObject body, ColorVideoPublishTask$Result result) {
        // If the proxy reports the call supported, it has already handled the call and the parsing
        // below is skipped.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(body, result, null, 412226667637282L).isSupported) {
            return;
        }
        // A null body or result leaves the fields untouched, and missing keys read as 0 or an
        // empty string through optInt and optString.
        if (body != null && result != null) {
            result.status = body.optInt("status");
            result.errcode = body.optInt("errcode");
            result.msg = body.optString("msg");
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("hch", "parseJson result = " + result);
            }
        }
    }

    public boolean isSucc() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 412222372669985L);
            if (result.isSupported) {
                return ((Boolean)result.result).booleanValue();
            }
        }
        // Any other status counts as failure, including the 0 that a missing key yields.
        return this.status == 1;
    }

    public String toString() {
        return "Result{status=" + this.status + ", errCode=" + this.errcode + "}";
    }
}
