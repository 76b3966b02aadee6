/*
 * Parses the JSON envelope of a request result. A zero error with a non-empty body marks the
 * response as successful. A non-zero error keeps the business type and parses msg for the
 * identifier, result code and message. isSuccess needs both status 0 and errorCode 0, and
 * toJsonString reports a failure as a one-key object mapping the type to the error code.
 */
package com.ixtatix.star.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {

    /**
     * 唯一标识
     */
    public String identifier;

    /**
     * 执行结果
     */
    public int resultCode = 0;

    /**
     * 执行结果描述
     */
    public String errorMessage;

    /**
     * 网络请求耗时
     */
    public long netCostTime = 0L;

    /**
     * 执行结果是否解析成功
     */
    public boolean success = false;


    public String body;

    /**
     * 解析状态,0:已解析
     */
    public int status = -1;
    /**
     * 错误码，正常为0
     */
    public int errorCode = -1;

    /**
     * 业务类型
     */
    public String type;

    /**
     * 解析执行结果
     *
     * @param result 执行结果
     */
    public final void parseResult(String result) {
        // ic, rc and em are all required; a missing or mistyped key leaves success false, though
        // fields read before the failure stay set.
        if (TextUtils.isEmpty(result)) {
            success = false;
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            this.identifier = jsonObject.getString("ic");
            this.resultCode = jsonObject.getInt("rc");
            this.errorMessage = jsonObject.getString("em");
            success = true;
        } catch (JSONException e) {
            success = false;
        }
    }

    public final String toJsonString() {
        // Only failures with a type produce output. For example, type "x" with errorCode 3 gives
        // {"x":"3"}; every other case gives an empty string.
        if (isSuccess()) {
            return "";
        }
        if (TextUtils.isEmpty(type)) {
            return "";
        }
        JSONObject object = new JSONObject();
        try {
            object.put(type, String.valueOf(errorCode));
        } catch (JSONException ignore) {

        }
        return object.toString();
    }

    public ApiResponse(String body) {
        // ErrorCode 默认为-1
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(body);
            // 错误码，正常为0
            int error = jsonObject.getInt("error");
            if (error == 0) {
                // 返回数据
                this.body = jsonObject.getString("body");
                // An empty body leaves status at -1, so error 0 with no data still fails
                // isSuccess.
                if (!TextUtils.isEmpty(this.body)) {
                    // 网络请求耗时
                    this.netCostTime = jsonObject.getLong("nct");
                    this.status = 0;
                }
            } else {
                // type 为业务类型，msg 为错误信息，解析 msg 得到 identifier, resultCode, errorMessage
                this.type = jsonObject.getString("type");
                String message = jsonObject.getString("msg");
                parseResult(message);
                this.status = 0;
            }
            // Reached only after every read succeeded, so a JSON error anywhere above keeps
            // errorCode at -1.
            this.errorCode = error;
        } catch (JSONException ignore) {
        }
    }


    /**
     * 是否请求成功
     */
    public final boolean isSuccess() {
        return (status == 0 && errorCode == 0);
    }

}
