/*
 * Cancels an automatic-payment agreement for the current user and reports the outcome to
 * ApmReporter. requestUnsign picks an APM code and an endpoint list from the scene. It builds a
 * small JSON payload (user id, seconds timestamp, version code, hash key), passes it through
 * KGKey.encryptPAY and sends the result as the code parameter of a signed GET through
 * JaltaVoRequestBuilder. It then reads errno from the reply into an OrderResultInfo. Failure
 * details go to lastError, which each call overwrites.
 */
package com.zaltatro.framework.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.player.KGKey;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;

import org.json.JSONObject;

import app.musicalnote.ApmReporter;
import app.user.CommonEnvManager;
import app.account3.StringUtil;
import app.context2.AppState;
import app.stats2.ApmReportFactory;
import errorcode.ErrorCodeMapper;
import netapm.NetApmData;

public class UnsignProtocol {

    /**
     * Failure record of the latest call. It starts from the builder's last result and is replaced
     * by a mapped code on an empty body, a parse failure or a nonzero errno.
     */
    private NetApmData lastError;

    /**
     * Returns null for an unknown scene, an empty body or an exception outside the parse block. On
     * a parse failure it returns an OrderResultInfo whose fields are all null, because the object
     * is created before the JSON is read. On errno 0 it returns status "1" with data; on any other
     * errno it returns error set to that number.
     */
    public VipRechargeOrderProtocol.OrderResultInfo requestUnsign(int scene) {
        //1微信  2支付宝
        String apmCode = "";
        VipRechargeOrderProtocol.OrderResultInfo result = null;
        try {
            String[] unsignDefaultUrlArray = null;
            // The scene selects both the APM code and the list of backup URLs; any scene other
            // than 1 or 2 goes to the else branch.
            if (scene == 1) {
                apmCode = "110082";
                unsignDefaultUrlArray = Utils.getUrlsOrDefault(KGConfigKeys.listenVip8MobileWxunsignv2, "https://vip.zaltatro.com/mobile/wxunsignV2");
            } else if (scene == 2) {
                apmCode = "110081";
                unsignDefaultUrlArray = Utils.getUrlsOrDefault(KGConfigKeys.listenVip8MobileAliunsignv2, "https://vip.zaltatro.com/mobile/aliunsignV2");
            } else {
                // In debug builds the throw is caught by the outer handler, which records a failed
                // state and calls endApm under the still-empty apmCode, then returns null. Release
                // builds return here without touching ApmReporter at all.
                if (DebugLog.debugEnabled) {
                    throw new RuntimeException("unSign type error type:" + scene);
                }
                return null;
            }

            ApmReporter.startApm(apmCode);
            // One seconds-based timestamp feeds the payload time, the hash key and the clienttime
            // parameter, so all three agree.
            final long timeStamp = System.currentTimeMillis() / 1000;

            String finalCode = "";
            try {
                JSONObject passdata = new JSONObject();
                passdata.put("kugouid", String.valueOf(CommonEnvManager.getUserId()));
                passdata.put("time", String.valueOf(timeStamp));
                passdata.put("tv", String.valueOf(StringUtil.getVersionCode(AppState.getContext())));
                Md5Hasher hashUtils = new Md5Hasher();
                // The key is the digest of the user id followed by the seconds, e.g. id 123 at
                // 1000 gives the input "1231000".
                String encryStr = "" + CommonEnvManager.getUserId() + timeStamp;
                String key = hashUtils.digest(encryStr, "UTF-8");
                passdata.put("key", key);
                finalCode = KGKey.encryptPAY(passdata.toString());
            } catch (Exception e) {
                finalCode = "";
            }

            // The module name "User" is passed to setUrl, and the backup URL array chosen above is
            // attached before the parameters are generated.
            JaltaVoRequestBuilder<String> builder = new JaltaVoRequestBuilder(String.class).setSignRequired(true).setBackupUrls(unsignDefaultUrlArray).setUrl("User").setMethod("GET").setParams(ParamGenerator.create().withDefaults().putLong("clienttime", timeStamp).
                    addUserId("userid").addToken("token").putLong("kugouid", CommonEnvManager.getUserId())
                    .put("clienttoken", CommonEnvManager.getUnicomAccountTokenOrName()).addToken("clienttoken").
                            put("clienttype", "android").
                            put("code", finalCode).
                            toMap(""));

            String ret = builder.execute();
            lastError = builder.getLastResult();
            // An empty body with no record, or with a 200 status, still counts as a failure, so it
            // is given a fromType(2) record.
            if (TextUtils.isEmpty(ret)) {
                if (lastError == null || 200 == lastError.getStatusCode()) {
                    lastError = ErrorCodeMapper.fromType(2);
                }
            } else {
                try {
                    result = new VipRechargeOrderProtocol.OrderResultInfo();
                    JSONObject payData = new JSONObject(ret);
                    // A missing errno makes getInt throw, which lands in the catch below and
                    // records fromType(1).
                    int status = payData.getInt("errno");
                    if (status == 0) {
                        result.status = "1";
                        result.data = payData.getString("data");
                        result.orderNumber = payData.optString("ordernumber");
                    } else {
                        lastError = ApmReportFactory.newFromCode(status);
                        result.error = String.valueOf(status);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    lastError = ErrorCodeMapper.fromType(1);
                }
            }

            // Only status "1" is reported as success; a null result or an error result reports
            // lastError.
            if (result != null && "1".equals(result.status)) {
                ApmReporter.setApmState(apmCode, true, null);
            } else {
                ApmReporter.setApmState(apmCode, false, lastError);
            }
        } catch (Exception e) {
            // Any other exception reports a default failure record, and endApm still runs after
            // this block.
            ApmReporter.setApmState(apmCode, false, ApmReportFactory.createDefault());
        }

        ApmReporter.endApm(apmCode);
        return result;
    }

}
