/*
 * Carries five strings (host, key, unikey, imsi and phone number) and turns them to and from a
 * JSON object through fromJson and toJson. The JSON key "sim" maps to the imsi field and
 * "phone_num" maps to phoneNum. Each accessor and both converters first check
 * SwordSwitches.switches5. When the SwordProxy call then reports isSupported, they return its
 * result in place of the normal path. Output of toJson parsed by fromJson restores the same values
 * when all five fields are non-null.
 */
package app.proxy;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

public class UnicomSocksProxyInfo {
    private String host;
    private String key;
    private String unikey;
    private String imsi;
    private String phoneNum;

    public static UnicomSocksProxyInfo fromJson(String json) {
        UnicomSocksProxyInfo info = null;
        if (SwordSwitches.switches5 != null){
            // The static call passes null as the instance, since no object exists yet.
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 491271245394478L);
            if (result.isSupported){
                return (UnicomSocksProxyInfo) result.result;
            }
        }
        // A null or empty string gives null before any parsing.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Malformed text throws here, before info is assigned, so the method then returns null
            // rather than an object.
            JSONObject obj = new JSONObject(json);
            info = new UnicomSocksProxyInfo();
            // getString throws when a key is missing. With "host" missing, the returned object has
            // all five fields null. With "key" missing, only host and unikey are kept. Each setter
            // also passes through the proxy, which can leave its field null.
            info.setHost(obj.getString("host"));
            info.setUnikey(obj.getString("unikey"));
            info.setKey(obj.getString("key"));
            info.setImsi(obj.getString("sim"));
            info.setPhoneNum(obj.getString("phone_num"));
        } catch (Exception e) {
        }
        // On a parse error after creation, the partly filled object is returned.
        return info;
    }

    public static String toJson(UnicomSocksProxyInfo info) {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy1Arg(info, null, 491266950427181L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        // Returned when building the JSON fails. A null info makes the field reads throw
        // NullPointerException, which the catch turns into this empty result.
        String str = "";
        try {
            JSONObject obj = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so a null field is
            // left out of the output, and fromJson would then stop at that missing key.
            obj.put("host", info.host);
            obj.put("unikey", info.unikey);
            obj.put("key", info.key);
            obj.put("sim", info.imsi);
            obj.put("phone_num", info.phoneNum);
            return obj.toString();
        } catch (Exception e) {
            return str;
        }
    }

    public String getHost() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491224000753707L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return host;
    }

    public String getImsi() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491249770557993L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return imsi;
    }

    public String getKey() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491241180622895L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return key;
    }

    public String getPhoneNum() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491258360492587L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return phoneNum;
    }

    public String getUnikey() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 491232590688301L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return unikey;
    }

    public void setHost(String host) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(host, this, 491228295721004L).isSupported){
            return;
        }
        this.host = host;
    }

    public void setImsi(String imsi) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(imsi, this, 491254065525290L).isSupported){
            return;
        }
        this.imsi = imsi;
    }

    public void setKey(String key) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(key, this, 491245475590696L).isSupported){
            return;
        }
        this.key = key;
    }

    public void setPhoneNum(String phoneNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(phoneNum, this, 491262655459884L).isSupported){
            return;
        }
        this.phoneNum = phoneNum;
    }

    public void setUnikey(String unikey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(unikey, this, 491236885655598L).isSupported){
            return;
        }
        this.unikey = unikey;
    }

    @Override
    public String toString() {
        // Reads the fields directly, bypassing the proxied getters, and labels host as httpHost.
        // The key, unikey, imsi and phone number all appear in the returned text.
        return "UnicomSocksProxyInfo{" +
                "httpHost='" + this.host + '\'' +
                ", unikey='" + this.unikey + '\'' +
                ", key='" + this.key + '\'' +
                ", imsi='" + this.imsi + '\'' +
                ", phoneNum='" + this.phoneNum + '\'' +
                '}';
    }
}
