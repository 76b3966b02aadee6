/*
 * Queries a subscription for a phone number and a SIM number over an encrypted POST and maps the
 * JSON reply into a SubQueryEntity. The one static method sets up a JaltaVo request builder with a
 * response handler. It then encrypts the payload with a per-call key, wraps that key with
 * AesCipher into the __pkey parameter and signs the params against the encrypted body. Finally it
 * executes the request and parses the reply.
 */
package app.jalmerex;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoProtocolUtils;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoRequestBuilder;
import com.zaltatro.framework.jaltavo.protocol.JaltaVoResponseHandler;

import app.realtime.ConfigManager2;

import app.account3.AesCipher;
import app.account3.SignUtils;

import app.context2.AppState;

import app.valrenix.feefront.FeeFrontInterceptApmUtils;

import ixvezo.Logger2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import subscription.query.SubQueryEntity;

public class JalmeRexSubQuery {

    /**
     * Exceptions never leave this method and it always returns a fresh entity, so callers read
     * outcomes from its succeed flag and error code rather than from null.
     */
    public static SubQueryEntity querySubscription(final String tel, final String sub_number) {
        SubQueryEntity subQueryEntity = new SubQueryEntity();
        try {
            JaltaVoRequestBuilder builder = new JaltaVoRequestBuilder<>(String.class)
                    .setHandler(new JaltaVoResponseHandler<String>() {
                        @Override
                        public String getReportKey() {
                            return "112644";
                        }

                        @Override
                        public void fillReport(FeeFrontInterceptApmUtils.FeeFrontInterceptApmInfo apmInfo, String result) {
                            if (apmInfo != null) {
                                apmInfo.putData("state_1", String.valueOf(6));
                            }
                        }

                        // Only a JSON object whose status is 1 counts as success; empty or
                        // unparsable text counts as failure.
                        @Override
                        public boolean isSuccess(String result) {
                            if (TextUtils.isEmpty(result)) {
                                return false;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                return jsonObject.optInt("status") == 1;
                            } catch (Exception e) {
                                Logger2.logForce("JalmeRexQrySubProtocolLog", "getQrySubEntity " + sub_number + ",success e:" + Log.getStackTraceString(e));
                            }
                            return false;
                        }

                        // Gives errcode only for parsed replies whose status is not 1; success,
                        // empty or unparsable text give null.
                        @Override
                        public String getErrorCode(String result) {
                            if (TextUtils.isEmpty(result)) {
                                return null;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.optInt("status") != 1) {
                                    return jsonObject.optString("errcode");
                                }
                            } catch (Exception e) {
                                Logger2.logForce("JalmeRexQrySubProtocolLog", "getQrySubEntity retureError e:" + Log.getStackTraceString(e));
                            }
                            return null;
                        }
                    })
                    .setMethod("POST")
                    .setBackupUrls(Utils.getUrlsOrDefault(
                            CommonConfigKeys.unicomKingQuerySubV1,
                            "https://cardservice.example/api/v1/king/qry_sub"))
                    .setCacheEnabled(false)
                    .setUrl("kingQrySub");
            // The same key encrypts the payload below and is then embedded, with the timestamp, in
            // the block that AesCipher encrypts into __pkey.
            String key = SignUtils.generateKey();
            JSONObject jb = new JSONObject();
            jb.put("mobile", tel);
            jb.put("simno", sub_number);
            String encrypt2 = SignUtils.encrypt(jb.toString(), key);
            // Whole seconds since the epoch; this one value goes both into the encrypted key block
            // and into the plain clienttime parameter.
            long tunedClientTime = System.currentTimeMillis() / 1000;

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("clienttime_ms", tunedClientTime);
            jsonObject.put("key", key);
            // The AesCipher key is read from the tunedAppRsa config entry; any failure here lands
            // in the outer catch.
            String skey = AesCipher.encrypt(jsonObject.toString(), ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppRsa));

            // signWithBody gets the exact encrypted string that becomes the body, so the two must
            // stay identical.
            builder.setParams(ParamGenerator.getInstance().createParams().put("clienttime", tunedClientTime).putString("__pkey", skey)
                    .put("net_type", NetworkUtils.getNetworkType(AppState.getContext())).signWithBody(encrypt2));
            builder.setBody(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), encrypt2));

            // The cast is needed because the builder is declared with a raw type.
            String str = (String) builder.executeAndReport();
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jsonObject1 = new JSONObject(str);
                    // Unlike the handler's optInt, getInt throws when status is missing or
                    // non-numeric, so such replies end in the catch below with succeed still
                    // false.
                    if (jsonObject1.getInt("status") == 1) {
                        JSONObject jsonObject2 = jsonObject1.optJSONObject("info");
                        // Status 1 without info still marks the query succeeded, but jalmeRex
                        // stays false.
                        if (jsonObject2 != null) {
                            // A missing field throws and leaves succeed false, though fields set
                            // before the failing one stay on the entity.
                            subQueryEntity.setProduct(jsonObject2.getString("product"));
                            subQueryEntity.setStateTime(jsonObject2.getString("statetime"));
                            subQueryEntity.setStateTag(jsonObject2.getString("statetag"));
                            subQueryEntity.setJalmeRex(true);
                        }
                    } else {
                        // A status other than 1 still counts as a succeeded query, with the
                        // outcome carried by the numeric errcode; a missing or non-numeric errcode
                        // throws instead.
                        subQueryEntity.setErrorCode(jsonObject1.getInt("errcode"));
                    }
                    subQueryEntity.setSucceed(true);
                } catch (Exception e) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.reportException(e);
                    }
                }
            }
        } catch (Exception e2) {
            // Covers building, encryption and network errors; the entity keeps its defaults and is
            // still returned.
            JaltaVoProtocolUtils.reportError(6, e2);
            Logger2.logForce("JalmeRexQrySubProtocolLog", "getQrySubEntity " + sub_number + ",e:" + Log.getStackTraceString(e2));
        }
        return subQueryEntity;
    }
}
