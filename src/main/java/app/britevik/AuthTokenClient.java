/*
 * Requests an authorization token for a unikey and IMSI and turns the JSON reply into a
 * ProxyAccount. requestAuthToken builds an AuthTokenRequest, hands it with an AuthTokenResponse to
 * the network manager, then has the response fill a fresh account. When the reply's code is
 * "000000" and a credential was parsed, the access token is stored in ProxyPrefs. Parse and
 * network failures are only logged, so callers always get an account back, possibly empty or only
 * partly filled.
 */
package app.britevik;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.business.unicom.ProxyPrefs;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.proxy.ProxyAccount;
import app.proxy.ProxyCredential;
import app.proxy.ProxyEntry;

import org.json.JSONObject;

public class AuthTokenClient
{
    /**
     * Adds the caller's unikey and IMSI, plus a fixed use flag of 1, to the common parameters set
     * by ApiRequest.
     */
    class AuthTokenRequest extends ApiRequest
    {
        AuthTokenRequest(String paramString1, String paramString2)
        {
            this.mParams.put("unikey", paramString1);
            this.mParams.put("IMSI", paramString2);
            this.mParams.put("use", Integer.valueOf(1));
        }

        @Override
        public String getPath() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 491455928991273L);
                if (localSwordProxyResult.isSupported)
                    return (String)localSwordProxyResult.result;
            }
            return "/token/netInfoAuthToken";
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 491451634023976L);
                if (localSwordProxyResult.isSupported)
                    return (String)localSwordProxyResult.result;
            }
            return "phone number query";
        }
    }

    class AuthTokenResponse extends BaseProtocolResponse<ProxyAccount>
    {
        AuthTokenResponse()
        {
        }

        /**
         * Fills the caller's account in a fixed order. An exception at any step is logged, and the
         * fields set before it stay in place.
         */
        @Override
        public void getResponseData(ProxyAccount paramProxyAccount)
        {
            if ((SwordSwitches.switches5 == null) || (!SwordProxy.proxy1Arg(paramProxyAccount, this, 491339964872238L).isSupported))
            {
                // An empty or missing reply leaves the account untouched. Its label then stays
                // null, so requestAuthToken stores nothing.
                if (TextUtils.isEmpty(this.mJsonString)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(this.mJsonString);
                    String str1 = jsonObject.getString("returnCode");
                    if (DebugLog.isDebug) {
                        DebugLog.debug(str1);
                    }
                    paramProxyAccount.setLabel(str1);
                    // getString throws when description is absent. That skips the token and server
                    // parsing below, even though the label is already set.
                    paramProxyAccount.setAddress(jsonObject.getString("description"));

                    // The token field holds a nested JSON document as a string, and the literal
                    // text "null" is treated as absent.
                    if (!TextUtils.isEmpty(jsonObject.optString("token", ""))) {
                        String str2 = jsonObject.getString("token");
                        if ((!TextUtils.isEmpty(str2)) && (!str2.equals("null"))) {
                            JSONObject localJSONObject2 = new JSONObject(str2);
                            ProxyCredential localProxyCredential = new ProxyCredential();
                            if (!TextUtils.isEmpty(localJSONObject2.optString("access_token", "")))
                                localProxyCredential.setToken(localJSONObject2.getString("access_token"));
                            if (!TextUtils.isEmpty(localJSONObject2.optString("callNumber", "")))
                                localProxyCredential.setAccount(localJSONObject2.getString("callNumber"));
                            // expires_in is required: if it is missing, getInt throws before
                            // setInfo, so no credential is attached even when access_token was
                            // read.
                            localProxyCredential.setExpireTime(localJSONObject2.getInt("expires_in"));
                            paramProxyAccount.setInfo(localProxyCredential);
                        }
                    }
                    // The server field is also a nested JSON string, and both its time and its sid
                    // must be present for the entry to be attached.
                    if (!TextUtils.isEmpty(jsonObject.optString("server", ""))) {
                        ProxyEntry localProxyEntry = new ProxyEntry();
                        String  str3= jsonObject.getString("server");
                        JSONObject localJSONObject1 = new JSONObject(str3);
                        localProxyEntry.setTimestamp(localJSONObject1.getLong("time"));
                        localProxyEntry.setName(localJSONObject1.getString("sid"));
                        paramProxyAccount.setCredential(localProxyEntry);
                    }
                } catch (Exception localException) {
                    DebugLog.logException(localException);
                }
            }
        }
    }

    public ProxyAccount requestAuthToken(String paramString1, String paramString2) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy2Arg(paramString1, paramString2, this, 491378619578415L);
            if (localSwordProxyResult.isSupported)
                return (ProxyAccount)localSwordProxyResult.result;
        }
        ProxyAccount localProxyAccount = new ProxyAccount();
        AuthTokenRequest request = new AuthTokenRequest(paramString1, paramString2);
        AuthTokenResponse response = new AuthTokenResponse();
        try {
            // request is expected to fill the response's JSON string before getResponseData reads
            // it. If request throws, parsing is skipped and the account stays empty.
            NetworkManager.getInstance(true).request(request, response);
            response.getResponseData(localProxyAccount);
        } catch (Exception exception) {
            DebugLog.logException(exception);
        }
        // Only a label of exactly "000000" with a parsed credential updates the stored token. The
        // token itself may still be null if access_token was empty.
        if ((localProxyAccount.getLabel() != null) && (localProxyAccount.getLabel().equals("000000")) && (localProxyAccount.getInfo() != null)) {
            ProxyPrefs.getInstance().setAccessToken(localProxyAccount.getInfo().getToken());
        }
        return localProxyAccount;
    }
}
