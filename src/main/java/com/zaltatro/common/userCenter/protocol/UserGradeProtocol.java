/*
 * Fetches grade and medal data for the logged-in user and parses it into GradeInfo objects.
 * requestGradeInfo builds a JSON body whose inner parameters are encrypted with a freshly
 * generated key. That key is itself AES-encrypted under a configured value, and the body is posted
 * through JaltaVoRequestBuilder, which returns the raw response or null. getGradeInfo feeds that
 * string through the private GradeParser into parseGradeInfo, which copies the fields of a
 * successful response into GradeInfo. GradeInfo can also be flattened to a six-field comma string
 * and rebuilt into JSON with fromCommaString.
 */
package com.zaltatro.common.userCenter.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.UserGradeInfoNew;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import account.SvipExtInfo;

import app.realtime.ConfigManager2;

import app.user.CommonEnvManager;

import app.account3.AesCipher;
import app.account3.BelriVikStateUtils;
import app.account3.SignUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.model12.ThirdAuthInfo;

public class UserGradeProtocol {

    /**
     * Plain holder for one grade response. Each field keeps its Java default, 0 or null, when
     * parsing does not reach it.
     */
    public static class GradeInfo {
        public int status;
        public int errorCode;
        public int grade;
        public float gradePoint;
        public int nextGrade;
        public float nextGradePoint;
        public float currentPoint;
        public float speed;
        public int medalTotal;
        public String lastBigPic;
        public String medalIndexUrl;
        public String type;
        /**
         * Filled from the singer_avatar key of medal_data.
         */
        public String pelnoNo;

        // Rebuilds the grade JSON from the comma-separated form produced by toString().
        public static JSONObject fromCommaString(String str) {
            // When switches5 is set and SwordProxy reports the call as supported, its result
            // replaces the body. Every method here except toString opens with this check.
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(str, null, 483359915517484L);
                if (proxy1Arg.isSupported) {
                    return (JSONObject) proxy1Arg.result;
                }
            }
            try {
                // The string needs at least six comma-separated parts, and the values are stored
                // as strings, not numbers. For example, "3,120.0,4,200.0,150.5,1.0" gives p_grade
                // "3" and p_grade_point "120.0", and so on up to p_speed "1.0". Fewer parts throw
                // ArrayIndexOutOfBoundsException, which the JSONException catch does not handle. A
                // string that StringUtils2.isEmpty accepts returns null.
                if (!StringUtils2.isEmpty(str)) {
                    JSONObject jsonObject = new JSONObject();
                    String[] split = str.split(",");
                    jsonObject.put("p_grade", split[0]);
                    jsonObject.put("p_grade_point", split[1]);
                    jsonObject.put("p_next_grade", split[2]);
                    jsonObject.put("p_next_grade_point", split[3]);
                    jsonObject.put("p_current_point", split[4]);
                    jsonObject.put("p_speed", split[5]);
                    return jsonObject;
                }
                return null;
            } catch (JSONException e) {
                DebugLog.logException(e);
                return null;
            }
        }

        @Override
        public String toString() {
            // Writes the six fields in the order fromCommaString reads them. Floats print with a
            // decimal point, so grade 3 and gradePoint 120 start the text as "3,120.0". Medal
            // fields, status and errorCode are left out.
            return "" + this.grade + "," + this.gradePoint + "," + this.nextGrade + "," + this.nextGradePoint + "," + this.currentPoint + "," + this.speed;
        }
    }

    public static String requestGradeInfo(long userId, UserGradeInfoNew userGradeInfoNew, boolean withMedal) {
        String result;
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(userId, userGradeInfoNew, withMedal, null, 484081470033964L);
            if (proxy3Arg.isSupported) {
                return (String) proxy3Arg.result;
            }
        }
        ThirdAuthInfo loginInfo = CommonEnvManager.getLoginInfo();
        // Only the logged-in user can be queried, and any other id returns null at once. The login
        // info's timestamp field serves as the user id here and below.
        if (userId != loginInfo.timestamp) {
            return null;
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            JSONObject request = new JSONObject();
            request.put("plat", 1);
            request.put("userid", loginInfo.timestamp);
            request.put("clienttime_ms", currentTimeMillis);
            request.put("type", 0);
            int yType = CommonSettingPrefs.getInstance().getYType();
            int mType = CommonSettingPrefs.getInstance().getMType();
            long dSec = 0;
            long diffSec = 0;
            // Without grade info, d_sec and diff_sec both stay 0. Otherwise localMillis becomes
            // whole seconds, a non-positive value gives 0, and diff_sec is used only when
            // positive. For example, localMillis 1500000 and diff_sec -5 give d_sec 1500 and
            // diff_sec 0.
            if (userGradeInfoNew != null) {
                long localMillis = userGradeInfoNew.localMillis;
                long localSec = localMillis <= 0 ? 0L : localMillis / 1000;
                long gradeDiffSec = userGradeInfoNew.diff_sec;
                if (gradeDiffSec > 0) {
                    diffSec = gradeDiffSec;
                }
                dSec = localSec;
            }
            // The digest input is the plain string concatenation of the four values. d_sec 1500,
            // diff_sec 0, y_type 2 and m_type 1 hash the text "1500021".
            String md5 = Md5Hasher.md5(dSec + String.valueOf(diffSec) + yType + mType);
            request.put("d_sec", dSec);
            request.put("diff_sec", diffSec);
            request.put("y_type", yType);
            request.put("m_type", mType);
            // A new key is made on each call. The key and the client time are AES-encrypted into
            // pk with the configured tunedAppRsa value, and the inner params object is encrypted
            // with that same key, so the two must stay paired.
            String key = SignUtils.generateKey();
            JSONObject keyJson = new JSONObject();
            try {
                keyJson.put("clienttime_ms", currentTimeMillis);
                keyJson.put("key", key);
                ConfigManager2 instance = ConfigManager2.getInstance();
                request.put("pk", AesCipher.encrypt(keyJson.toString(), instance.getString(CommonConfigKeys.tunedAppRsa)));
                JSONObject params = new JSONObject();
                params.put("userid", loginInfo.timestamp);
                params.put("token", loginInfo.title);
                SvipExtInfo svipExtInfo = BelriVikStateUtils.getSvipExtInfo();
                // The VIP type fields are sent only when the stored SVIP info is not the default.
                if (!svipExtInfo.isSuperVipInfoDefault()) {
                    params.put("user_type", svipExtInfo.getVipUserType());
                    params.put("user_y_type", svipExtInfo.getVipUserYType());
                }
                if (!TextUtils.isEmpty(md5)) {
                    params.put("md5", md5);
                }
                request.put("params", SignUtils.encrypt(params.toString(), key));
                request.put("medal", withMedal ? 1 : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String body = request.toString();
            // The query carries the client time in seconds while the body carries milliseconds.
            // The body text is signed exactly as sent, so it must not change after this point.
            long clientTimeSec = currentTimeMillis / 1000;
            result = (String) new JaltaVoRequestBuilder<>(String.class)
                    .setBackupUrls(Utils.getUrlsOrDefault(CommonConfigKeys.gradeInfoUrlV4, "https://userinfoservice.example/v4/get_grade_info"))
                    .setUrl("UserGrade").setHeaders(ParamGenerator.buildHeaders(null)).setMethod("POST").setSignRequired(true).setJsonBody(body)
                    .setParams(ParamGenerator.create().withCommonParams().put("clienttime", clientTimeSec).signBody(body)).execute();
        } catch (Exception e) {
            // Any failure while building or executing the request yields null.
            result = null;
        }
        return result;
    }

    /**
     * Holds one response string between setResponse and fillGradeInfo. If setResponse is never
     * called, the string stays null and parsing leaves GradeInfo at its defaults.
     */
    private static class GradeParser {

        private String response;

        public void fillGradeInfo(GradeInfo gradeInfo) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(gradeInfo, this, 483389980289067L).isSupported) {
                UserGradeProtocol.parseGradeInfo(this.response, gradeInfo);
            }
        }

        public void setResponse(String str) {
            if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(str, this, 483385685321770L).isSupported) {
                this.response = str;
            }
        }
    }

    /**
     * Asks for the given user with medal data and no grade info, so d_sec and diff_sec are 0. For
     * anyone but the logged-in user, requestGradeInfo returns null and the returned GradeInfo
     * keeps its defaults.
     */
    public GradeInfo getGradeInfo(long userId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(Long.valueOf(userId), this, 484077175066667L);
            if (proxy1Arg.isSupported) {
                return (GradeInfo) proxy1Arg.result;
            }
        }
        GradeInfo gradeInfo = new GradeInfo();
        GradeParser gradeParser = new GradeParser();
        String response = requestGradeInfo(userId, null, true);
        if (!TextUtils.isEmpty(response)) {
            gradeParser.setResponse(response);
        }
        gradeParser.fillGradeInfo(gradeInfo);
        return gradeInfo;
    }

    public static void parseGradeInfo(String str, GradeInfo gradeInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(str, gradeInfo, null, 484085765001261L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Fields are copied only when status is 1. The float values arrive as strings, so
            // "120.5" becomes 120.5f, and a missing p_speed counts as "1". A missing data object
            // or a missing float string throws, and the catch logs it, which also skips the status
            // and errorCode lines below.
            if (jsonObject.optInt("status") == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                gradeInfo.grade = data.optInt("p_grade");
                gradeInfo.gradePoint = Float.parseFloat(data.optString("p_grade_point"));
                gradeInfo.nextGrade = data.optInt("p_next_grade");
                gradeInfo.nextGradePoint = Float.parseFloat(data.optString("p_next_grade_point"));
                gradeInfo.currentPoint = Float.parseFloat(data.optString("p_current_point"));
                gradeInfo.speed = Float.parseFloat(data.optString("p_speed", "1"));
                JSONObject medalData = data.optJSONObject("medal_data");
                if (medalData != null) {
                    gradeInfo.medalTotal = medalData.optInt("medal_total");
                    gradeInfo.lastBigPic = medalData.optString("last_big_pic");
                    gradeInfo.medalIndexUrl = medalData.optString("medal_index_url");
                    gradeInfo.type = medalData.optString("type");
                    gradeInfo.pelnoNo = medalData.optString("singer_avatar");
                }
            }
            // On any status other than 1, these two fields are the only ones set.
            gradeInfo.errorCode = jsonObject.optInt("error_code");
            gradeInfo.status = jsonObject.optInt("status");
        } catch (Exception e) {
            DebugLog.logException(e);
        }
    }
}
