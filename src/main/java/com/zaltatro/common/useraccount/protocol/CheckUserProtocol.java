/*
 * Sends a username, with an optional type and return type, to a fixed check endpoint and reads
 * back a status plus either data or an error code. Each public method stores its inputs in fields.
 * A CheckUserRequest reads those fields back through the static accessors to build a JSON POST
 * body. The request is handed with a CheckUserResponseParser to the shared NetworkManager, and the
 * reply is parsed into a CheckUserResult. isUserRegistered and checkWithType set type and go
 * through requestCheck, while getRecommendList also sets returnType, runs the request itself and
 * reads the data string as JSON. The fields persist between calls on one instance, so a value set
 * by one method is also sent by the next.
 */
package com.zaltatro.common.useraccount.protocol;

import android.content.Context;
import android.text.TextUtils;

import account.BaseHttpRequest;
import apm.ApmResponseHandler;
import app.account3.StringUtil;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import netapm.NetApmData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserProtocol {
    /**
     * Values callers can pass as type; 0, the field default, leaves type out of the request body.
     */
    public static int TYPE_USERNAME = 1;
    public static int TYPE_PHONE = 2;


    private Context context;
    private String logTag = "CheckUserProtocol";
    private String username;
    /**
     * type and returnType are sent only when nonzero; nothing here resets them, so returnType
     * stays 1 once getRecommendList has run on this instance.
     */
    private int type = 0;
    private int returnType = 0;

    public class CheckUserResult {
        public int status;
        public int errorCode;
        public String data;
        public NetApmData responseInfo;
    }

    /**
     * Describes a POST with a JSON body: getConfigKey gives no key and getUrl gives the fixed
     * address.
     */
    class CheckUserRequest extends BaseHttpRequest implements ISSARequest {
        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35785668043275L);
                if (proxy0Arg.isSupported) {
                    return (ConfigKey) proxy0Arg.result;
                }
            }
            return null;
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35781373075978L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "http://userinfo.user.example/check";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35772783141384L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "POST";
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35764193206286L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            // The data travels in the POST body, so the query string is empty.
            return "";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35768488173583L);
                if (proxy0Arg.isSupported) {
                    return (HttpEntity) proxy0Arg.result;
                }
            }
            StringEntity entity;
            String json;

            try {
                // params is inherited from BaseHttpRequest; the username passes through
                // StringUtil.escapeUnicode before it goes in.
                params.put("username", StringUtil.escapeUnicode(CheckUserProtocol.getUsername(CheckUserProtocol.this)));
                // Example: type 2 and returnType 0 put username and type into the body and leave
                // return_type out.
                if (CheckUserProtocol.getType(CheckUserProtocol.this) != 0)
                    params.put("type", CheckUserProtocol.getType(CheckUserProtocol.this));
                if (CheckUserProtocol.getReturnType(CheckUserProtocol.this) != 0)
                    params.put("return_type", CheckUserProtocol.getReturnType(CheckUserProtocol.this));

                json = StringUtil.toJsonManually(params);
                // An Apache StringEntity built from a String with no charset argument uses
                // ISO-8859-1.
                entity = new StringEntity(json);

                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("Check", json);
                }
                return entity;
            } catch (Exception e) {
                // Any failure while building is reported, and null is returned in place of a body.
                DebugLog.reportException(e);
            }

            return null;
        }

        @Override
        public boolean isSsaEnabled() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35789963010572L);
                if (proxy0Arg.isSupported) {
                    return (Boolean) proxy0Arg.result;
                }
            }
            // Always opts this request into ISSARequest handling.
            return true;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 35777078108681L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            return "User";
        }
    }

    /**
     * Keeps the APM record of the call and turns the JSON response text into a CheckUserResult.
     */
    class CheckUserResponseParser extends ApmResponseHandler<CheckUserResult> {
        public NetApmData serverResponse;

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 36661841384463L);
                if (proxy0Arg.isSupported) {
                    return (ResponseType) proxy0Arg.result;
                }
            }
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData netApmData) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(netApmData, this, 36670431319561L);
                if (proxy1Arg.isSupported) {
                    return;
                }
            }
            serverResponse = netApmData;
        }

        @Override
        public void getResponseData(CheckUserResult checkResult) {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(checkResult, this, 36666136352264L);
                if (proxy1Arg.isSupported) {
                    return;
                }
            }
            // A null target or empty response text leaves the result untouched; data is kept as a
            // string, which getRecommendList later parses as JSON.
            if (checkResult != null && !TextUtils.isEmpty(responseText)) {
                try {
                    JSONObject json = new JSONObject(responseText);

                    if (json.getString("status") == null)
                        return;

                    // org.json getInt and getString throw when a key is missing; the catch reports
                    // it, and fields set before the throw keep their values.
                    checkResult.status = json.getInt("status");
                    // For {"status":1,"data":"1"} this sets status 1 and data "1", which
                    // isUserRegistered reads as registered; for {"status":0,"error_code":5} it
                    // sets errorCode 5.
                    if (checkResult.status == 1) {
                        checkResult.data = json.getString("data");
                    } else {
                        checkResult.errorCode = json.getInt("error_code");
                    }

                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }


    /**
     * Sends the check with the current type and returnType fields and returns a new result, with
     * status 0 when the request throws.
     */
    public CheckUserResult requestCheck(Context context, String username) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, username, this, 36043366084623L);
            if (proxy2Arg.isSupported) {
                return (CheckUserResult) proxy2Arg.result;
            }
        }
        this.context = context;
        this.username = username;

        CheckUserResult checkResult = new CheckUserResult();
        CheckUserRequest checkRequest = new CheckUserRequest();
        CheckUserResponseParser customCheckResponseParser = new CheckUserResponseParser();


        // setRequestUrl and updateRequestUrl both overwrite the stored URL, and getRequestUrl
        // returns it whatever argument is passed; it is null until one of them is called.
        AbsHttpClient.IRequestUrlReceiver requestUrlReceiver = new AbsHttpClient.IRequestUrlReceiver() {
            String requestUrl = null;

            @Override
            public void setRequestUrl(String paramString) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(paramString, this, 35729833467406L);
                    if (proxy1Arg.isSupported) {
                        return;
                    }
                }
                requestUrl = paramString;

            }

            @Override
            public String getRequestUrl(String paramString) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(paramString, this, 35734128434703L);
                    if (proxy1Arg.isSupported) {
                        return (String) proxy1Arg.result;
                    }
                }
                return requestUrl;
            }

            @Override
            public void updateRequestUrl(String paramString) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(paramString, this, 35725538500109L);
                    if (proxy1Arg.isSupported) {
                        return;
                    }
                }
                requestUrl = paramString;

            }

            // Without the proxy this callback does nothing.
            @Override
            public void onRequestResult(String url, boolean success) {
                if (SwordSwitches.switches1 != null) {
                    SwordProxy.proxy2Arg(url, Boolean.valueOf(success), this, 35738423402504L);
                }
            }
        };


        try {
            NetworkManager con = NetworkManager.getInstance();
            // The receiver is put on the shared singleton before request so it is in place for
            // this call.
            con.setRequestUrlReceiver(requestUrlReceiver);
            con.request(checkRequest, (ResponsePackage) customCheckResponseParser);

            customCheckResponseParser.getResponseData(checkResult);


        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(logTag, e.toString());
            }
            checkResult.status = 0;
        }

        // Attached after the try so the APM record, if any, is kept even when the request fails.
        checkResult.responseInfo = customCheckResponseParser.serverResponse;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(logTag, logTag);
        }
        return checkResult;
    }


    /**
     * Static accessors let the inner request read the outer instance's fields when it builds the
     * body.
     */
    static int getReturnType(CheckUserProtocol checkUserProtocol) {
        return checkUserProtocol.returnType;
    }

    static int getType(CheckUserProtocol checkUserProtocol) {
        return checkUserProtocol.type;
    }

    static String getUsername(CheckUserProtocol checkUserProtocol) {
        return checkUserProtocol.username;
    }

    /**
     * Returns true only when status is 1 and data is exactly the string 1; any other status, or
     * data such as 0, gives false.
     */
    public boolean isUserRegistered(Context context, String username, int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(context, username, Integer.valueOf(type), this, 36039071117326L);
            if (proxy3Arg.isSupported) {
                return ((Boolean) proxy3Arg.result).booleanValue();
            }
        }
        // type is set first because the request body reads it from the field.
        this.type = type;
        CheckUserResult result = requestCheck(context, username);
        if (result.status == 1) {
            if (result.data.equals("1"))
                return true;
            return false;
        }
        return false;
    }

    /**
     * Asks with returnType 1 and returns the names from the recommend array. The list is empty
     * when status is not 1, data is empty, isreg is not 1, or data is not valid JSON.
     */
    public List<String> getRecommendList(Context context, String username, int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(context, username, Integer.valueOf(type), this, 36034776150029L);
            if (proxy3Arg.isSupported) {
                return (List) proxy3Arg.result;
            }
        }
        int i = 0;
        // Setting returnType 1 adds return_type to the body, and the value stays set for later
        // calls on this instance.
        this.returnType = 1;
        this.type = type;
        this.context = context;
        this.username = username;

        CheckUserResult checkResult = new CheckUserResult();
        CheckUserRequest checkRequest = new CheckUserRequest();
        CheckUserResponseParser customCheckResponseParser = new CheckUserResponseParser();

        // Unlike requestCheck, this path puts no URL receiver on the network manager before the
        // request.
        try {
            NetworkManager con = NetworkManager.getInstance();
            con.request(checkRequest, (ResponsePackage) customCheckResponseParser);
            customCheckResponseParser.getResponseData(checkResult);
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logErrorPair(logTag, e.toString());
            }
            checkResult.status = 0;
        }

        List<String> list = new ArrayList();
        if (checkResult.status == 1) {
            if (!TextUtils.isEmpty(checkResult.data)) {
                try {
                    // Example: data {"isreg":1,"recommend":["amy1",42]} yields the list amy1, 42,
                    // since each element is turned into text with toString.
                    JSONObject json = new JSONObject(checkResult.data);
                    if (json.getInt("isreg") == 1) {
                        JSONArray jsonArray = json.getJSONArray("recommend");
                        for (; i < jsonArray.length(); i++) {
                            list.add(jsonArray.get(i).toString());
                            if (DebugLog.debugEnabled) {
                                DebugLog.logErrorPair(logTag, jsonArray.get(i).toString());
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logErrorPair(logTag, e.toString());
                    }
                }
            }
        }

        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(logTag, logTag);
        }
        return list;
    }

    /**
     * Works like requestCheck with type set first, and returns the full result rather than a
     * boolean.
     */
    public CheckUserResult checkWithType(Context context, String username, int type) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy3Arg = SwordProxy.proxy3Arg(context, username, Integer.valueOf(type), this, 36047661052424L);
            if (proxy3Arg.isSupported) {
                return (CheckUserResult) proxy3Arg.result;
            }
        }
        this.type = type;
        return requestCheck(context, username);
    }

}
