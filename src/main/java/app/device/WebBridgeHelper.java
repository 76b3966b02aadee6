/*
 * Helpers for JSON messages passed through a web bridge. base64DecodeJsonData reads the
 * "decodeData" field, decodes it with base64Decode and wraps the text in a new object under
 * "encodeData". handleBridgeMessage reads "type" and only compares it with two known values. Each
 * method first offers its call to SwordProxy and returns the proxy's result when it reports
 * isSupported.
 */
package app.device;

import android.util.Base64;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class WebBridgeHelper {

    public static String base64DecodeJsonData(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 79315162236938L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // Malformed JSON gives null. If base64Decode returns null, JSONObject.put removes the
            // key, so the result is "{}".
            String base64Decode = base64Decode(new JSONObject(str).optString("decodeData"));
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("encodeData", base64Decode);
            return jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String base64Decode(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(str, null, 79319457204235L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        byte[] bArr;
        try {
            // Flag 0 is Base64.DEFAULT; this getBytes and the String built below both use the
            // platform default charset.
            bArr = Base64.decode(str.getBytes(), 0);
        } catch (IllegalArgumentException e) {
            DebugLog.reportException(e);
            bArr = null;
        }
        if (bArr != null) {
            return new String(bArr);
        }
        return null;
    }

    public static void handleBridgeMessage(String str, DelegateFragment delegateFragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(str, delegateFragment, null, 79323752171532L).isSupported) {
            return;
        }
        try {
            String optString = new JSONObject(str).optString("type");
            // The hash picks a branch, and the equals call below confirms the string because
            // different strings can share a hash; any other hash returns here.
            int hashCode = optString.hashCode();
            String expectedType;
            if (hashCode != -2105489299) {
                if (hashCode != 998402176) {
                    return;
                }
                expectedType = "jumpCommentPage";
            } else {
                expectedType = "showPlayerFragmentVideo";
            }
            // Known message types are only matched here; no action follows.
            optString.equals(expectedType);
        } catch (JSONException e) {
            // Malformed JSON is only printed; nothing is returned or rethrown.
            e.printStackTrace();
        }
    }
}
