/*
 * Downloads a two-level configuration map. fetchConfigMap sends a GET request, whose address comes
 * from a config key, through NetworkManager, and ConfigResponse collects the body as text. That
 * text is then parsed as a JSON object of JSON objects into a map of maps of strings. Request
 * failures are reported but not thrown, so the caller always gets a map, possibly empty.
 */
package com.zaltatro.framework.useraccount.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONObject;

public class ConfigMapProtocol {
    /**
     * The request has no body, no module name and uses GET; only the config key supplies the
     * address.
     */
    class ConfigRequest extends ConfigKeyPackage{


        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public ConfigKey getConfigKey() {
            return KGConfigKeys.MUSIC_FEES_CONFIG_URL;
        }

        @Override
        public String getRequestModuleName() {
            return null;
        }

        @Override
        public String getRequestType() {
            return "GET";
        }
    }


    /**
     * Returns a new map that is never null. It is empty when the request fails or the body is
     * empty.
     */
    public HashMap<String, HashMap<String, String>> fetchConfigMap(){
        HashMap<String, HashMap<String, String>> data = new HashMap<String, HashMap<String, String>>();
        ConfigRequest req = new ConfigRequest();
        ConfigResponse resp = new ConfigResponse();
        NetworkManager mgr = NetworkManager.HttpClientFactory();
        try {
            // After an exception is reported, parsing still runs. responseBody is then usually
            // still null, which leaves the map empty.
            mgr.request(req, resp);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        resp.getResponseData(data);
        return data;
    }


    public static class ConfigResponse implements ResponsePackage<HashMap<String, HashMap<String, String>>>{
        /**
         * Stays null until setContext receives non-empty bytes.
         */
        private String responseBody = null;

        @Override
        public ResponseType getResponseType() {
            return ResponseType.TEXT;
        }

        @Override
        public void setContext(byte[] context) {
            // Null or empty bytes leave responseBody null, and decoding errors are ignored
            // silently.
            if(context != null && context.length > 0){
                try {
                    responseBody = new String(context, "UTF-8");
                    if(DebugLog.anyLogEnabled){
                        DebugLog.logDebugPair("valrenix",responseBody);
                    }
                } catch (Exception e) {
                }
            }
        }

        /**
         * Header errors are ignored, so whatever body was set still gets parsed.
         */
        @Override
        public void onHeaderException(int httpStatus, String headAllString,
                int errorCode, Header[] headers) {
        }

        /**
         * Content errors are also ignored.
         */
        @Override
        public void onContentException(int httpStatus, String errorMessage,
                int errorCode, byte[] errorResponseBody) {
        }

        @Override
        public void getResponseData(HashMap<String, HashMap<String, String>> responseData) {
            // For example, {"a":{"x":1,"y":true}} becomes {"a":{"x":"1","y":"true"}}, because
            // every key and value is turned into a string by concatenation.
            if(responseData != null && !TextUtils.isEmpty(responseBody)){
                try {
                    JSONObject json = new JSONObject(responseBody);
                    Iterator keysIterator = json.keys();
                    while (keysIterator.hasNext()) {
                        String keyMenu = (String) keysIterator.next();
                        // getJSONObject throws if a top-level value is not an object. The catch
                        // then stops the loop, but entries already added stay in responseData.
                        JSONObject subMenuJson = json.getJSONObject(keyMenu);
                        Iterator subKeys = subMenuJson.keys();
                        HashMap<String, String> subMenu = new HashMap<String, String>();
                        while (subKeys.hasNext()) {
                            Object subMenuKey = subKeys.next();
                            // A nested object or array becomes its JSON text, and a JSON null
                            // becomes "null".
                            Object subValue = subMenuJson.get(subMenuKey + "");
                            subMenu.put(subMenuKey + "", subValue + "");
                        }
                        responseData.put(keyMenu, subMenu);
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
