/*
 * Holds one typed, indexed value taken from a URL path, whose value is URL-decoded on
 * construction, and builds it from JSON or prints it for logs.
 */
package com.zaltatro.common.web.apicacher;

import android.net.Uri;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class UrlPathParam {
    public UrlPathParam(String type, int index, String value) {
        this.type = type;
        this.index = index;
        this.value = Uri.decode(value); //自动url解码
    }

    public String type;
    public int index;
    public String value;


    /**
     * Missing fields become "" for type and value and 0 for index, because optString and optInt
     * fall back to those defaults.
     */
    public static UrlPathParam fromJson(final JSONObject json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(json, null, 400144924453413L);
            if (swordProxyResult.isSupported) {
                return (UrlPathParam) swordProxyResult.result;
            }
        }
        if (json == null) {
            return null;
        }

        return new UrlPathParam(json.optString("type"), json.optInt("index"), json.optString("value"));
    }

    /**
     * Text for logging, in the form {type:..., value:..., index:...} with the value already
     * decoded.
     */
    public String describe() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 400149219420710L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        return "{type:" + type + ", value:" + value + ", index:" + index + "}";
    }
}
