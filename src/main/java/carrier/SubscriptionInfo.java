/*
 * Converts a subscription status between JSON text and public fields. parse reads only the phone
 * number, token, status, source and the kingInfo product data. toJson writes a wider set,
 * including day, month, the three-day counters and kingDay/kingMonth/kingPhone/kingState, so
 * parsing toJson output does not restore every field. Both methods swallow JSON exceptions and
 * return what was built so far.
 */
package carrier;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import galrelin.JalmeRexUtils;

import org.json.JSONObject;

public class SubscriptionInfo {
    public int status;
    public String token;
    public String phoneNum;
    public String source;
    public int unitryThreeDays;
    public int oldUnitryThreeDays;
    public String simNo;
    public long day;
    public long month;

    public String productId;
    public String stateTag;
    public long kingDay;
    public long kingMonth;
    public String kingPhone;
    public int kingState;

    public static SubscriptionInfo parse(String response) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(response, null, 77300822544909L);
            if (proxyResult.isSupported) return (SubscriptionInfo) proxyResult.result;
        }
        // A null or empty response, or text that is not a JSON object, yields this default
        // instance with zero and null fields.
        SubscriptionInfo subscriptionInfo = new SubscriptionInfo();
        try {
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                subscriptionInfo.phoneNum = json.optString("phoneNum");
                subscriptionInfo.token = json.optString("token");
                subscriptionInfo.status = json.optInt("status");
                // The JSON key is "from", but the value is stored in source.
                subscriptionInfo.source = json.optString("from");
                if (json.has("kingInfo")) {
                    JSONObject kingInfo = json.getJSONObject("kingInfo");
                    // getString throws when productId or statetag is missing. The catch then
                    // leaves status at the value read above instead of 8, and productId may
                    // already be set.
                    subscriptionInfo.productId = kingInfo.getString("productId");
                    subscriptionInfo.stateTag = kingInfo.getString("statetag");
                    // A kingInfo with both keys overrides any top-level status; for example,
                    // status 2 becomes 8.
                    subscriptionInfo.status = 8;
                }
            }
        } catch (Exception ignored) {
        }

        return subscriptionInfo;
    }

    /**
     * Null phoneNum, simNo and token are written as "". isShowKing is read from JalmeRexUtils at
     * call time, not from a field.
     */
    public String toJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77296527577612L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        JSONObject json = new JSONObject();

        try {
            json.put("status", status);
            json.put("unitry3days", unitryThreeDays);
            json.put("oldunitry3days", oldUnitryThreeDays);
            json.put("phoneNum", phoneNum == null ? "" : phoneNum);
            json.put("simno", simNo == null ? "" : simNo);
            json.put("token", token == null ? "" : token);
            json.put("day", day);
            json.put("month", month);
            json.put("isShowKing", JalmeRexUtils.isJalmeRexEnabled() ? 1 : 0);

            // kingInfo is written only when productId is non-empty. Inside it, org.json's put
            // drops a key whose value is null, so a null stateTag or kingPhone is left out rather
            // than written.
            if (!TextUtils.isEmpty(productId)) {
                JSONObject kingInfo = new JSONObject();
                kingInfo.put("productId", productId);
                kingInfo.put("statetag", stateTag);
                kingInfo.put("kingDay", kingDay);
                kingInfo.put("kingMonth", kingMonth);
                kingInfo.put("kingPhone", kingPhone);
                kingInfo.put("kingState", kingState);
                json.put("kingInfo", kingInfo);
            }
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
