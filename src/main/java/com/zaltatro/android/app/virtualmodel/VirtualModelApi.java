/*
 * Fetches the VirtualModel configurations for the current user with one blocking HTTP request and
 * parses the JSON reply with Gson into ConfigResponse. It then copies the response-level redokids
 * string into each model. Failures are mapped onto the protocol exception types: a status other
 * than 1 gives code 1000, and I/O errors and null dereferences are rethrown with their messages.
 */
package com.zaltatro.android.app.virtualmodel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.protocol.CodedErrorException;
import com.zaltatro.android.common.protocol.CodedProtocolException;
import com.zaltatro.android.common.protocol.FriendlyProtocolException;
import com.zaltatro.android.common.protocol.MessageProtocolException;
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.CollectionUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import app.user.CommonEnvManager;
import okhttp3.ResponseBody;

public class VirtualModelApi {
    /**
     * Returns the configs list as parsed, which may be null or hold null entries. The request URL
     * comes from Utils.getUrlsOrDefault, with a built-in fallback.
     */
    public List<VirtualModel> fetchRewardConfigs() throws FriendlyProtocolException {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237580411413531L);
            if (proxyResult.isSupported) {
                return ((List<VirtualModel>) proxyResult.result);
            }
        }
        try {
            //cmd=getrewardconfig
            HashMap<String, Object> params = new HashMap<>();
            params.put("cmd", "getrewardconfig");
            params.put("kugouid", CommonEnvManager.getUserId());
            // If the response has no body, the cast gives null and string() throws a
            // NullPointerException, which the catch below turns into a MessageProtocolException.
            String body = ((ResponseBody) RetrofitHttpRequest.getSync2(Utils.getUrlsOrDefault(KGConfigKeysBase.virtualModelGetConfigUrl,
                    "https://questionnaire.example/tq/getdata"), params, "").execute().body()).string();
            ConfigResponse response = new Gson().fromJson(body, ConfigResponse.class);
            // An empty body makes Gson return null, which is rejected here along with any status
            // other than 1.
            if (response == null || response.status != 1) {
                throw new CodedErrorException(1000, "resp");
            }
            // The list is copied only when both redokids and configs are present; otherwise the
            // models keep null userIds, and isCurrentUserIncluded() returns false for them.
            if (!TextUtils.isEmpty(response.redoKids) && !CollectionUtils.isEmpty(response.configs)) {
                for (VirtualModel model : response.configs) {
                    if (model != null) {
                        model.setUserIds(response.redoKids);
                    }
                }
            }
            return response.configs;

        } catch (IOException e) {
            throw new CodedProtocolException(e.getMessage());
        } catch (NullPointerException e) {
            throw new MessageProtocolException(e.getMessage());
        }
    }


    /**
     * Gson target for the reply envelope; a status of 1 marks success.
     */
    static class ConfigResponse {
        @SerializedName("status")
        int status;
        @SerializedName("redokids")
        String redoKids;
        @SerializedName("config")
        List<VirtualModel> configs;
    }
}
