/*
 * Queries the monthly package status for a SIM number over HTTP and reports the outcome as an APM
 * event. queryMonthlyStatus builds a ChinaNetRequest, whose constructor encrypts the body and
 * packs the key into an encrypted __pkey parameter. It sends the request through NetworkManager
 * with a ChinaNetResponseParser, then has the parser copy the JSON reply into a
 * ChinaNetStatusResult. Success means the parser set the status string "1"; any other outcome
 * records an error code or an exception on the APM info before the report is sent.
 */
package app.network.chianet;

import android.text.TextUtils;

import app.account3.AesCipher;
import app.account3.SignUtils;
import app.valrenix.feefront.FeeFrontInterceptApmUtils;
import app.realtime.ConfigManager2;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import net2.ChinaNetStatusResult;

import errorcode.ErrorCodeMapper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

public class ChinaNetMonthlyQuery {

    /**
     * The result object is created before the request, so a network exception still returns it,
     * with nothing filled in by the parser, rather than null.
     */
    public ChinaNetStatusResult queryMonthlyStatus(String simNo) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(simNo, this,491799526380073L);
 if (_result.isSupported) return (net2.ChinaNetStatusResult)_result.result ;
}

        FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo apmInfo = new FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo("112644");
        // The APM info is created with id 112644 and state_1 before the request, so every exit
        // path below reports the same event.
        apmInfo.putData("state_1",
                String.valueOf(10));

        ChinaNetStatusResult resultInfo = null;
        ChinaNetRequest request = new ChinaNetRequest(simNo);
        ResponsePackage responsePackage = new ChinaNetResponseParser();
        try {
            resultInfo = new ChinaNetStatusResult();
            NetworkManager.getInstance(true)
                    .request(request, responsePackage);

            responsePackage.getResponseData(resultInfo);

            if ("1".equals(resultInfo.getStatus())) {
                apmInfo.setSuccess(true);
            } else {
                // When the status is not "1", the errcode stored by the parser is mapped into APM
                // data instead of marking success.
                apmInfo.setNetApmData(ErrorCodeMapper.toApmData(String.valueOf(resultInfo.getErrCode()),0));
            }

        } catch (Exception e) {
            // An exception thrown by the request is caught here, so the APM report below still
            // runs.
            apmInfo.setNetApmData(Utils.buildErrorApmData(e));
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("QueryChianNetMonthlyProtocol",
                        "QueryChianNetMonthlyProtocol:" + e.toString());
            }
        }
        // The URL recorded is always this literal, even when getUrl used a configured URL instead.
        apmInfo.putData("interfaceurl", "http://status.example/api/v2/package/status");
        FeeFrontInterceptApmUtils.reportApmSync(apmInfo);
        return resultInfo;
    }

    /**
     * Builds the encrypted body and all request parameters once, in the constructor.
     * getPostRequestEntity later sends the stored body.
     */
    private static class ChinaNetRequest extends BaseParamsProtocol {
        private String requestBody;

        ChinaNetRequest(String simNo) {
            try {
                // A fresh key for each request encrypts the JSON body. The key itself travels in
                // extentInfo, which is encrypted with the configured tunedAppRsa value and sent as
                // __pkey.
                String key = SignUtils.generateKey();
                JSONObject data = new JSONObject();
                data.put("plat", 1);
                data.put("simno", simNo);


                requestBody = SignUtils.encrypt(data.toString(), key);

                // This is in seconds. It is stored under clienttime_ms inside the encrypted block
                // and also sent as the clienttime parameter, so both carry the same value.
                long clientTime = System.currentTimeMillis() / 1000;
                JSONObject extentInfo = new JSONObject();
                extentInfo.put("clienttime_ms", clientTime);
                extentInfo.put("key", key);
                String rsaStr = AesCipher.encrypt(extentInfo.toString(),
                        ConfigManager2.getInstance()
                                .getString(CommonConfigKeys.tunedAppRsa));

                // The common fields set by BaseParamsProtocol are dropped and replaced by
                // ParamGenerator's common parameters plus clienttime and __pkey, which
                // buildWithBody combines with the encrypted body.
                mParams.clear();
                mParams.putAll(ParamGenerator.getInstance().commonParams()
                        .putLong("clienttime", clientTime)
                        .putString("__pkey",rsaStr)
                        .buildWithBody(requestBody));
            } catch (Exception e) {
                // A failure at any step is only printed. requestBody stays unset if encryption did
                // not finish, and mParams keeps whatever had been put into it by then.
                e.printStackTrace();
            }
        }

        @Override
        public String getRequestType() {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy0Arg(this,491786641477678L);
 if (_result.isSupported) return (java.lang.String)_result.result ;
}

            return "POST";
        }

        @Override
        public String getUrl() {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy0Arg(this,491782346510381L);
 if (_result.isSupported) return (java.lang.String)_result.result ;
}

            // A configured telecomPackageStatusV2Url takes precedence; an empty or missing value
            // falls back to the literal status URL.
            String url = ConfigManager2.getInstance().getString(CommonConfigKeys.telecomPackageStatusV2Url);
            if (TextUtils.isEmpty(url)){
                url = "http://status.example/api/v2/package/status";
            }
            return url;
        }

        @Override
        public String getRequestModuleName() {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy0Arg(this,491795231412776L);
 if (_result.isSupported) return (java.lang.String)_result.result ;
}

            return "chianNet";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy0Arg(this,491790936444975L);
 if (_result.isSupported) return (org.apache.http.HttpEntity)_result.result ;
}

            StringEntity entity;
            try {
                // The stored encrypted body is sent as UTF-8 with a JSON content type. An
                // UnsupportedCharsetException makes the entity null.
                entity = new StringEntity(requestBody, "UTF-8");
                entity.setContentType("application/json;charset=utf-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                entity = null;
            }
            return entity;
        }
    }

    /**
     * Reads the raw reply held in mJsonString and copies its fields into the caller's result
     * object. It does nothing for a null result or an empty reply.
     */
    private static class ChinaNetResponseParser extends BaseProtocolResponse<ChinaNetStatusResult> {
        @Override
        public void getResponseData(ChinaNetStatusResult resultInfo) {
if (SwordSwitches.switches5 != null) {
 SwordProxyResult _result = SwordProxy.proxy1Arg(resultInfo, this,491803821347370L);
 if (_result.isSupported) return ;
}

            if (resultInfo != null
                    && !TextUtils.isEmpty(mJsonString)) {
                try {
                    JSONObject object = new JSONObject(mJsonString);
                    // status and errcode are required: if either is missing, getInt throws, the
                    // catch reports the exception, and resultInfo is left unchanged.
                    int status = object.getInt("status");
                    int errcode = object.getInt("errcode");
                    String error = object.optString("error");
                    if (status == 1) {
                        // data is optional. Without it all five values stay null, and only the
                        // status is set.
                        JSONObject dataObj = object.optJSONObject("data");

                        String callNumber = null;
                        String productId = null;
                        String subscribeTime = null;
                        String unsubscribeTime = null;
                        String stat = null;

                        if (dataObj != null){
                            callNumber = dataObj.optString("callNumber");
                            productId = dataObj.optString("product_id");
                            subscribeTime = dataObj.optString("subscribe_time");
                            unsubscribeTime = dataObj.optString("unsubscribe_time");
                            stat = dataObj.optString("stat");
                        }

                        // Only non-empty values are copied, because optString returns an empty
                        // string for a missing key. They go into generic setters: callNumber into
                        // text, subscribe_time into name, unsubscribe_time into desc and stat into
                        // extra.
                        if (!TextUtils.isEmpty(callNumber)) {
                            resultInfo.setText(callNumber);
                        }
                        if (!TextUtils.isEmpty(productId)) {
                            resultInfo.setProductId(productId);
                        }
                        if (!TextUtils.isEmpty(subscribeTime)) {
                            resultInfo.setName(subscribeTime);
                        }
                        if (!TextUtils.isEmpty(unsubscribeTime)) {
                            resultInfo.setDesc(unsubscribeTime);
                        }
                        if (!TextUtils.isEmpty(stat)) {
                            resultInfo.setExtra(stat);
                        }

                        // The status is set last, so the caller sees "1" only after every field
                        // was copied.
                        resultInfo.setStatus("1");

                    } else {
                        // For any status other than 1, the parser leaves the status unset and
                        // stores errcode and error for the caller to map.
                        resultInfo.setErrCode(errcode);
                        resultInfo.setError(error);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
