/*
 * Runs the vivo version request synchronously and reads data.versionCode from the JSON reply. It
 * returns 0 when the call is null, the response fails, the body or data object is missing, or any
 * exception is thrown.
 */
package com.zaltatro.android.update.selfupdate.vivo;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class VivoVersionChecker {

    public static int getOnlineVersionCode() {

        try {
            VivoUpdateProtocol protocol = new VivoUpdateProtocol();
            Call<ResponseBody> responseBodyCall = protocol.createVersionCall();
            if (responseBodyCall == null) {
                return 0;
            }
            // execute() blocks the calling thread until the reply arrives.
            Response<ResponseBody> response = responseBodyCall.execute();
            if (response.isSuccessful() && response.body() != null) {
                String result = response.body().string();
                JSONObject jsonObject = new JSONObject(result);
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    return data.optInt("versionCode");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
