/*
 * Runs the Oppo version query synchronously and returns result.fullVersionCode from the response,
 * or 0 when a missing token, a failed response, a missing result object or an exception stops it.
 */
package com.zaltatro.android.update.selfupdate.oppo;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
public class OppoVersionChecker {

    /**
     * Blocks on two network calls, the token and then the query, so it must be called off the main
     * thread.
     */
    public static int getFullVersionCode() {
        try {
            Call<ResponseBody> bodyCall = new OppoUpdateProtocol().queryUpdate();
            if (bodyCall == null) return 0;

            Response<ResponseBody> o = bodyCall.execute();
            if (o.isSuccessful() && o.body() != null) {
                String result = o.body().string();
                // 只需要关注fullVersionCode
                JSONObject jsonObject = new JSONObject(result);
                JSONObject resultObj = jsonObject.optJSONObject("result");
                if (resultObj != null) {
                    return resultObj.optInt("fullVersionCode");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

}
