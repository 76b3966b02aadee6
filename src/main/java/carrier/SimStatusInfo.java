/*
 * Converts a SIM status record to and from JSON text. fromJson reads only phoneNum, status and
 * simno, while toJson writes those plus user_pseudo_code, day and month. A toJson then fromJson
 * round trip therefore brings pseudoCode back as null and day and month as 0. Both methods return
 * the SwordProxy result instead when switches1 is set and the call is supported.
 */
package carrier;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class SimStatusInfo {
    public String phoneNumber;
    public String status;
    public String pseudoCode;
    public String simNo;
    public long day;
    public long month;

    public static SimStatusInfo fromJson(String str) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, null, 77309412479503L);
            if (proxyResult.isSupported) {
                return (SimStatusInfo) proxyResult.result;
            }
        }
        SimStatusInfo simStatusInfo = new SimStatusInfo();
        try {
            // Null or empty input skips parsing and yields an object whose fields are all null or
            // 0.
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject = new JSONObject(str);
                // getString throws when a key is missing and the catch below swallows it, so
                // fields set before it stay: {"phoneNum":"5","status":"ok"} gives phoneNumber "5",
                // status "ok" and simNo null.
                simStatusInfo.phoneNumber = jsonObject.getString("phoneNum");
                simStatusInfo.status = jsonObject.getString("status");
                simStatusInfo.simNo = jsonObject.getString("simno");
            }
        } catch (Exception unused) {
        }
        return simStatusInfo;
    }

    public String toJson() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 77305117512206L);
            if (proxyOneArg.isSupported) {
                return (String) proxyOneArg.result;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Android's JSONObject drops a key whose value is null, so a null status is left out,
            // whereas the three strings below are swapped for "" and always appear.
            jsonObject.put("status", this.status);
            String phone = this.phoneNumber;
            // empty is reused for simno: it stays "" unless simNo is non-null, in which case it
            // takes that value.
            String empty = "";
            if (phone == null) {
                phone = empty;
            }
            jsonObject.put("phoneNum", phone);
            String pseudo = this.pseudoCode;
            if (pseudo == null) {
                pseudo = empty;
            }
            jsonObject.put("user_pseudo_code", pseudo);
            String sim = this.simNo;
            if (sim != null) {
                empty = sim;
            }
            jsonObject.put("simno", empty);
            jsonObject.put("day", this.day);
            jsonObject.put("month", this.month);
        } catch (Exception unused) {
        }
        return jsonObject.toString();
    }
}
