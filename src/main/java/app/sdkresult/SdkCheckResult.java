/*
 * Record of an SDK check, holding the app and SDK versions, package, timestamp, validity and error
 * details, in final fields, and convertible to and from JSON. Loading the class calls
 * SdkLoadIndicator_99.trigger() once through the static initializer.
 */
package app.sdkresult;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SdkLoadIndicator_99;
import sdk.SdkMark;

@SdkMark(code = 99)
public final class SdkCheckResult {

    /**
     * 应用版本号
     */
    public final String appVersion;
    /**
     * 应用包名
     */
    public final String appPackage;
    /**
     * sdk 版本号
     */
    public final String sdkVersion;
    /**
     * 时间戳
     */
    public final long timeStamp;
    /**
     * 是否有效
     */
    public final boolean valid;
    /**
     * 错误代码
     */
    public final int errorCode;
    /**
     * 错误信息
     */
    public final String errorMessage;

    static {
        SdkLoadIndicator_99.trigger();
    }

    /**
     * Stores the values as given, without checks.
     */
    public SdkCheckResult(String appVersion, String appPackage, String sdkVersion, long timeStamp, boolean valid, int errorCode, String errorMessage) {
        this.appVersion = appVersion;
        this.appPackage = appPackage;
        this.sdkVersion = sdkVersion;
        this.timeStamp = timeStamp;
        this.valid = valid;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    
    /**
     * Parse result from json str.
     */
    public static SdkCheckResult fromJson(@NonNull String checkResultJson) throws JSONException {
        // Missing string fields become empty strings through optString. timeStamp, valid and
        // errorCode are required: getLong, getBoolean and getInt throw JSONException when a key is
        // absent or not convertible.
        JSONObject data = new JSONObject(checkResultJson);
        String appVersion = data.optString("appVersion");
        String appPackage = data.optString("appPackage");
        String sdkVersion = data.optString("sdkVersion");
        long timeStamp = data.getLong("timeStamp");
        boolean valid = data.getBoolean("valid");
        int errorCode = data.getInt("errorCode");
        String errorMessage = data.optString("errorMessage");
        return new SdkCheckResult(appVersion, appPackage, sdkVersion, timeStamp, valid, errorCode, errorMessage);
    }

    /**
     * Convert result to json object.
     */
    public final JSONObject toJson() throws JSONException {
        // putOpt skips null values, so a null string field is left out, and parsing that output
        // back gives an empty string instead of null. Primitives are boxed and always written.
        JSONObject data = new JSONObject();
        data.putOpt("appVersion", this.appVersion);
        data.putOpt("appPackage", this.appPackage);
        data.putOpt("sdkVersion", this.sdkVersion);
        data.putOpt("timeStamp", this.timeStamp);
        data.putOpt("valid", this.valid);
        data.putOpt("errorCode", this.errorCode);
        data.putOpt("errorMessage", this.errorMessage);
        return data;
    }
}
