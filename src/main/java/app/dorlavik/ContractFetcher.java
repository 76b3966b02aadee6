/*
 * Queries a remote contract endpoint for one target id and turns the JSON reply into a
 * ContractResult. fetchContract gathers the user id, a fixed business tag, the target id and an
 * account token, and hands them to ContractRequest. ContractRequest posts them to the configured
 * wallet base URL with querycontract appended and a sign field added. ContractResponse then parses
 * the stored reply bytes into status, error_code and data. Most methods first ask SwordProxy when
 * SwordSwitches.switches4 is set, and return its result instead of running their body when it
 * reports the call as supported. A null from fetchContract means something in its try block threw;
 * a status of 0 means no data, an unparsable body or a server status of 0.
 */
package app.dorlavik;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.VideoModelMerger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import request.BaseRequest2;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractFetcher {

    /**
     * Holds the raw reply between setContext and getResponseData; responseData is replaced on each
     * setContext call, so one instance serves one request.
     */
    private class ContractResponse implements ResponsePackage<ContractResult> {
        private byte[] responseData;

        @Override
        public void getResponseData(ContractResult contractResult) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(contractResult, this, 350422087326756L).isSupported) {
                return;
            }
            // With no bytes, status is forced to 0 so isOk is false; with bytes, the text decoded
            // in the default charset goes to parseResponse.
            if (responseData != null && responseData.length > 0) {
                try {
                    parseResponse(contractResult, new String(responseData));
                } catch (JSONException e) {
                    // A body that is not a JSON object is reported and leaves the result
                    // untouched, so a fresh ContractResult keeps status 0.
                    DebugLog.reportException(e);
                }
            } else {
                contractResult.status = 0;
            }
        }

        @Override
        public ResponseType getResponseType() {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 350430677261350L)).isSupported) {
                    return (ResponseType) proxyResult.result;
            }
            // Unless hooked, reports BYTES, matching the byte[] that setContext stores.
            return ResponseType.BYTES;
        }

        @Override
        public void onContentException(int code, String message, int extra, byte[] content) {
            // Content and header errors do nothing beyond the hook; responseData stays as it was,
            // so getResponseData yields status 0 if nothing was stored.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(code, message, extra, content, this, 350439267196448L).isSupported) {
            }
        }

        @Override
        public void onHeaderException(int code, String message, int extra, Header[] headers) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(code, message, extra, headers, this, 350434972228647L).isSupported) {
            }
        }

        @Override
        public void setContext(byte[] data) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 350417792359459L).isSupported) {
                return;
            }
            this.responseData = data;
        }

        private void parseResponse(ContractResult contractResult, String str) throws JSONException {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(contractResult, str, this, 350426382294053L).isSupported) {
                return;
            }
            JSONObject jSONObject = new JSONObject(str);
            // optInt falls back to 0 for missing or non-numeric keys, so {"status":1,"data":3}
            // gives status 1, errorCode 0, data 3 and isOk true.
            contractResult.status = jSONObject.optInt("status", 0);
            contractResult.errorCode = jSONObject.optInt("error_code", 0);
            contractResult.data = jSONObject.optInt("data", 0);
        }
    }

    /**
     * Adds the caller's entries to the inherited mParams at construction; the body built in
     * getPostRequestEntity comes from mParams.
     */
    private class ContractRequest extends BaseRequest2 {
        public ContractRequest(Hashtable<String, Object> hashtable) {
            mParams.putAll(hashtable);
        }

        @Override
        public Header[] getHttpHeaders() {
            SwordProxyResult proxyResult;
            // Unless hooked, returns a single Content-Type header declaring form-urlencoded UTF-8;
            // that header's getElements yields null rather than parsed elements.
            return (SwordSwitches.switches4 == null || !(proxyResult = SwordProxy.proxy0Arg(this, 350821519291425L)).isSupported) ? new Header[]{new Header() {

                @Override
                public String getName() {
                    SwordProxyResult nameResult;
                    if (SwordSwitches.switches4 != null && (nameResult = SwordProxy.proxy0Arg(this, 350409202424865L)).isSupported) {
                        return (String) nameResult.result;
                    }
                    return "Content-Type";
                }

                @Override
                public String getValue() {
                    SwordProxyResult valueResult;
                    if (SwordSwitches.switches4 != null && (valueResult = SwordProxy.proxy0Arg(this, 350404907457568L)).isSupported) {
                        return (String) valueResult.result;
                    }
                    return "application/x-www-form-urlencoded; charset=UTF-8";
                }

                @Override
                public HeaderElement[] getElements() throws ParseException {
                    SwordProxyResult elementsResult;
                    if (SwordSwitches.switches4 != null && (elementsResult = SwordProxy.proxy0Arg(this, 350413497392162L)).isSupported) {
                        return (HeaderElement[]) elementsResult.result;
                    }
                    return null;
                }
            }} : (Header[]) proxyResult.result;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 350825814258722L)).isSupported) {
                return (HttpEntity) proxyResult.result;
            }
            StringEntity stringEntity = null;
            try {
                String buildParamString = buildParamString(mParams);
                // The sign key is read from configuration on every call, so a changed key applies
                // to the next request.
                String configValue = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.CONTRACT_SIGN_KEY);
                // Builds P&sign=S, where P is the parameter string and S is the lowercase MD5 of
                // hexDigest(P) followed by the key, hashed as UTF-8.
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(buildParamString);
                sb.append("&");
                sb.append("sign");
                sb.append("=");
                StringBuilder sb2 = new StringBuilder();
                sb2.append("");
                sb2.append(VideoModelMerger.hexDigest(buildParamString));
                sb2.append(configValue);
                sb.append(new Md5Hasher().md5(sb2.toString(), "utf-8").toLowerCase());
                String sb3 = sb.toString();
                stringEntity = new StringEntity(sb3, "utf-8");
                stringEntity.setContentType("application/json; charset=UTF-8");
                return stringEntity;
            } catch (UnsupportedCharsetException e) {
                // Only UnsupportedCharsetException is caught; it is reported and stringEntity is
                // returned, which is still null if the failure came before the entity was built.
                DebugLog.reportException(e);
                return stringEntity;
            }
        }

        @Override
        public String getRequestModuleName() {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 350838699160613L)).isSupported) {
                    return (String) proxyResult.result;
            }
            return "program";
        }

        @Override
        public String getRequestType() {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 350834404193316L)).isSupported) {
                    return (String) proxyResult.result;
            }
            return "POST";
        }

        @Override
        public String getUrl() {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 350830109226019L)).isSupported) {
                    return (String) proxyResult.result;
            }
            // No separator is inserted between the base URL and querycontract, so the configured
            // base value supplies any trailing slash.
            return ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.walletDefaultUrl) + "querycontract";
        }
    }

    public static class ContractResult {
        public int data;
        public int errorCode;
        public int status;

        public boolean isOk() {
            SwordProxyResult proxyResult;
            if (SwordSwitches.switches4 != null && (proxyResult = SwordProxy.proxy0Arg(this, 350366252750887L)).isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
            }
            // Only a status of exactly 1 counts as success; errorCode and data are not consulted.
            return status == 1;
        }

        @Override
        public String toString() {
            return "QueryContractResult{status=" + this.status + ", error_code=" + this.errorCode + ", data=" + this.data + '}';
        }
    }

    /**
     * Builds the request, sends it, parses the reply and returns the result, or null if anything
     * inside the try throws.
     */
    public ContractResult fetchContract(int i) {
        SwordProxyResult proxyOneArg;
        if (!(SwordSwitches.switches4 == null || !(proxyOneArg = SwordProxy.proxy1Arg(i, this, 350323303077413L)).isSupported)) {
            return (ContractResult) proxyOneArg.result;
        }
        ContractResponse contractResponse = new ContractResponse();
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("kugouid", String.valueOf(CommonEnvManager.getUserId()));
        hashtable.put("business", "voiceFm");
        hashtable.put("target_id", Integer.valueOf(i));
        // Hashtable rejects null values, so the token must be non-null here.
        hashtable.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
        ContractRequest contractRequest = new ContractRequest(hashtable);
        ContractResult contractResult = new ContractResult();
        try {
            NetworkManager.getInstance().sendRequest(contractRequest, contractResponse);
            // Must follow sendRequest: getResponseData reads the bytes held by setContext, and
            // with none held it sets status 0.
            contractResponse.getResponseData(contractResult);
            return contractResult;
        } catch (Exception unused) {
            return null;
        }
    }
}
