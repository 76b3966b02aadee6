/*
 * Sends an unsubscribe request for one order number to a signed POST endpoint and records the
 * outcome under the APM metric "110082". submitUnsubOrder builds a JSON body with the user id and
 * order number and sends it through JaltaVoRequestBuilder with backup URLs. parseResponse turns
 * the reply into an OrderResultInfo. lastError carries failure detail from the request or the
 * parse into the APM state set at the end. Every return from submitUnsubOrder is preceded by
 * endApm.
 */
package com.zaltatro.framework.useraccount.protocol;

import android.text.TextUtils;

import app.stats2.ApmReportFactory;
import app.musicalnote.ApmReporter;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import errorcode.ErrorCodeMapper;
import netapm.NetApmData;
import app.user.CommonEnvManager;

import org.json.JSONObject;

public class UnsubscribeOrderProtocol {

    /**
     * Never returns null. The result's status is "1" only when the server's error_code is 0.
     */
    public VipRechargeOrderProtocol.OrderResultInfo submitUnsubOrder(String ordernumber) {
        VipRechargeOrderProtocol.OrderResultInfo orderResultInfo = new VipRechargeOrderProtocol.OrderResultInfo();
        try {
            // Uses the configured URLs, or the given address when none are configured.
            String[] backUrls = Utils.getUrlsOrDefault(KGConfigKeys.VIP_UNSUB_ERROR_ORDER_URL,
                    "https://gateway.musicservice.example/vip/v1/order/unsub_error_order");
            ApmReporter.startApm("110082");

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("kugouid", String.valueOf(CommonEnvManager.getUserId()));
            jsonBody.put("ordernumber", ordernumber);
            String body = jsonBody.toString();
            // clienttime is in seconds, not milliseconds.
            long clientTime = System.currentTimeMillis() / 1000;

            // The body is signed, and the signature goes into the parameters together with the
            // common params, client time and token.
            JaltaVoRequestBuilder requestBuilder =
                    new JaltaVoRequestBuilder<>(String.class)
                            .setSignRequired(true)
                            .setBackupUrls(backUrls)
                            .setUrl("User")
                            .setMethod("POST")
                            .setJsonBody(body)
                            .setParams(ParamGenerator.newInstance().addCommonParams().put("clienttime", clientTime).addParam("token").signBody(body));
            String response = (String) requestBuilder.execute();
            // Keeps the HTTP result so the APM state can report it if the call fails.
            lastError = requestBuilder.getLastResult();
            if (TextUtils.isEmpty(response)) {
                // a non-200 HTTP failure is kept, otherwise the empty response is reported
                if (lastError == null || 200 == lastError.getStatusCode()) {
                    lastError = ErrorCodeMapper.mapLocalCode(2);
                }
            } else {
                orderResultInfo = parseResponse(response);
            }
        } catch (Exception e1) {
            // Any exception while building, sending or parsing marks the metric failed with
            // default data. The result returned then has no status set.
            ApmReporter.setApmState("110082", false, ApmReportFactory.createDefault());
            ApmReporter.endApm("110082");
            return orderResultInfo;
        }
        try {
            // "1".equals also handles a null status without throwing.
            if ("1".equals(orderResultInfo.status)) {
                ApmReporter.setApmState("110082", true, null);
            } else {
                // Reports whichever failure was recorded: the HTTP result, the server's error
                // code, or a local mapped code.
                ApmReporter.setApmState("110082", false, lastError);
            }
        } catch (Exception e) {
            ApmReporter.setApmState("110082",
                    false, ApmReportFactory.createDefault());
        }
        ApmReporter.endApm("110082");
        return orderResultInfo;
    }

    /**
     * 错误码数据解析
     */
    private VipRechargeOrderProtocol.OrderResultInfo parseResponse(String response) {
        VipRechargeOrderProtocol.OrderResultInfo orderResultInfo = new VipRechargeOrderProtocol.OrderResultInfo();
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when error_code is missing or not numeric. The catch then records
            // local code 1 and returns an empty result.
            int stateCode = json.getInt("error_code");
            if (stateCode == 0) {
                // For example, {"error_code":0,"data":"x"} gives status "1" and data "x", while
                // {"error_code":3} gives error "3" and a lastError built from code 3.
                orderResultInfo.status = "1";
                // optString yields an empty string when "data" is absent.
                orderResultInfo.data = json.optString("data");
            } else {
                lastError = ApmReportFactory.newFromCode(stateCode);
                orderResultInfo.error = String.valueOf(stateCode);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            lastError = ErrorCodeMapper.mapLocalCode(1);
        }
        return orderResultInfo;
    }

    /**
     * Holds the latest call's failure detail. It is shared by submitUnsubOrder and parseResponse
     * and overwritten on each submission.
     */
    private NetApmData lastError;

}
