/*
 * Queries the membership upgrade fee. FeeRequest supplies the GET parameters: an encrypted payload
 * code plus a mid value outside it. NetworkManager sends it to the URL read from the config key
 * and fills FeeResponse. queryFee then parses the raw JSON string from FeeResponse into a FeeInfo.
 */
package com.zaltatro.framework.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.framework.player.KGKey;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

import app.user.CommonEnvManager;
import app.context2.AppState;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;

public class VipFeeProtocol {

    /**
     * Returns null when the body is empty, which includes the case where the request threw, since
     * that exception is only reported. Otherwise it returns a FeeInfo with status 1 and month and
     * fee when errno is 0, or with errorCode set otherwise. A parse failure returns a FeeInfo left
     * at status 0 with a null errorCode.
     */
    public FeeInfo queryFee() {
        FeeRequest request = new FeeRequest();
        FeeResponse response = new FeeResponse();
        
        NetworkManager mgr = NetworkManager.HttpClientFactory();
        try {
            mgr.request(request, response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        
        String respStr = response.getJsonString();
        if(TextUtils.isEmpty(respStr)){
        	return null;
        }
        
        FeeInfo result = new FeeInfo();
        try {
        	JSONObject json = new JSONObject(respStr);
        	int errno = json.getInt("errno");
        	if(errno == 0){
        		result.month = json.getInt("month");
        		result.fee = (float)json.getDouble("fee");
        		result.status = 1;
        	}else{
        		result.errorCode = String.valueOf(errno);
        	}
        } catch (Exception e) {
        }
        
        return result;
    }

    class FeeRequest extends ConfigKeyPackage {

        @Override
        public String getGetRequestParams() {
            // Milliseconds here, whereas the order and unsign payloads use seconds.
            String timeStamp = String.valueOf(System.currentTimeMillis());

            StringBuffer buffer = new StringBuffer();
            buffer.append("{\"kugouid\":\"" + CommonEnvManager.getUserId() + "\",");
            buffer.append("\"time\":\"" + timeStamp + "\",");
            // Key input is the user id followed by the millisecond timestamp, e.g. id 123 at 1000
            // gives "1231000".
            String encryStr = "" + CommonEnvManager.getUserId() + timeStamp;
            Md5Hasher hashUtils = new Md5Hasher();
            String key = hashUtils.digest(encryStr, "UTF-8");
            buffer.append("\"key\":\"" + key + "\"}");
            
            String result = KGKey.encryptPAY(buffer.toString());
            
            // mid is appended in clear after the encrypted code rather than placed inside the
            // payload.
            String mid = "&mid=" + SystemUtils.getAppIdentifier(AppState.getContext());
            return "&code=" + result + mid;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public ConfigKey getConfigKey() {
            // The endpoint comes entirely from this config key; getRequestModuleName returns null.
            return KGConfigKeys.listenMusicstoreUrlGetupgradefee;
        }

    }

    /**
     * Non-static inner class, so instances belong to a VipFeeProtocol; status is 1 only on errno 0
     * and stays 0 otherwise.
     */
    public class FeeInfo {
        public int status;
        public float fee;
        public int month;
        public String errorCode;
    }

    public static class FeeResponse extends BaseProtocolResponse<String> {

        /**
         * Exposes the inherited raw body; queryFee parses this string itself.
         */
        public String getJsonString() {
            return mJsonString;
        }

        @Override
        public void getResponseData(String result) {
            // Does no parsing and stores nothing, so callers must read getJsonString.
            if(result == null || TextUtils.isEmpty(mJsonString)){
				return;
			}
        }
    }
}
