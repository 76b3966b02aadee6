/*
 * Builds the identity values sent with requests, either as string maps or as Apache Header arrays:
 * device id, dfid, user id and token, plus KG-DEVID and KG-CLIENTTIMEMS values read through
 * NativeParams. Every method is static and reads CommonSettingPrefs and CommonEnvManager at call
 * time, so each result reflects the values current at that moment. The two KG helpers add to a
 * caller's map or to a copy of a header array. If NativeParams throws, they fall back to a
 * timestamp in seconds.
 */
package com.zaltatro.android.increase.protocol;

import com.zaltatro.common.player.kugouplayer.NativeParams;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import app.context2.AppState;
import app.user.CommonEnvManager;

public class ProtocolHeaders {
    /**
     * Fills and returns the given map, or a new HashMap when null is passed; keys already present
     * are replaced by put.
     */
    public static Map<String, String> addKgHeaders(Map<String, String> headers) {
        if (headers == null) headers = new HashMap<>();
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();

        //KG请求头
        try {
            String devid = NativeParams.getMachineIdCode(prefs);
            // A null device id is sent as an empty string, so the header is present whenever
            // getMachineIdCode returns normally.
            headers.put("KG-DEVID", devid == null ? "" : devid);
            String clientTimeMs = NativeParams.getTimeStamp(prefs);
            headers.put("KG-CLIENTTIMEMS", clientTimeMs);

        } catch (Exception e) {
            // Fallback: if getMachineIdCode threw, KG-DEVID is absent; if only getTimeStamp threw,
            // KG-DEVID stays. The value is whole seconds, e.g. 1700000000123 ms becomes
            // 1700000000.
            long clientTimeMs = System.currentTimeMillis() / 1000;
            headers.put("KG-CLIENTTIMEMS", String.valueOf(clientTimeMs));
        }

        return headers;
    }

    public static Header[] getBasicHeaders() {
        // Same four identity fields as getUserParams, as headers in the order mid, dfid, userid,
        // token.
        return new Header[]{
                new BasicHeader("mid", SystemUtils.getAppIdentifier(AppState.getContext())),
                new BasicHeader("dfid", CommonSettingPrefs.getInstance().getDfid()),
                new BasicHeader("userid", String.valueOf(CommonEnvManager.getUserId())),
                new BasicHeader("token", String.valueOf(CommonEnvManager.getUnicomAccountTokenOrName())),
        };
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        commonParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        commonParams.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        commonParams.put("token", String.valueOf(CommonEnvManager.getUnicomAccountTokenOrName()));
        // The only entry that sets this apart from getUserParams: the current time in whole
        // seconds.
        commonParams.put("clienttime", String.valueOf(System.currentTimeMillis() / 1000));

        return commonParams;
    }

    public static Map<String, String> getUserParams() {
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
        commonParams.put("dfid", CommonSettingPrefs.getInstance().getDfid());
        commonParams.put("userid", String.valueOf(CommonEnvManager.getUserId()));
        commonParams.put("token", String.valueOf(CommonEnvManager.getUnicomAccountTokenOrName()));

        return commonParams;
    }

    public static Header[] appendKgHeaders(Header[] original) {
        // Copies the input into a new list so the caller's array is left unchanged; a null array
        // throws here, before any KG header is read.
        List<Header> merged = new ArrayList<>(Arrays.asList(original));
        CommonSettingPrefs prefs = CommonSettingPrefs.getInstance();

        //KG请求头
        try {
            String devid = NativeParams.getMachineIdCode(prefs);
            merged.add(new BasicHeader("KG-DEVID", devid == null ? "" : devid));
            String clientTimeMs = NativeParams.getTimeStamp(prefs);
            merged.add(new BasicHeader("KG-CLIENTTIMEMS", clientTimeMs));
        } catch (Exception e) {
            long clientTimeMs = System.currentTimeMillis() / 1000;
            merged.add(new BasicHeader("KG-CLIENTTIMEMS", String.valueOf(clientTimeMs)));
        }

        // The result holds the original headers first, followed by the KG headers that were added.
        return merged.toArray(new Header[0]);
    }
}
