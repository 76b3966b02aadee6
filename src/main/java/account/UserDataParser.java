package account;

import android.text.TextUtils;

import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.useraccount.entity.UserData;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

import apm.ApmResponseHandler;
import netapm.NetApmData;

/**
 * Parses a user-info reply ({"status":1,"data":{"userid","nickname","sex","pic","token",
 * "servertime",...}} or {"status":0,"error_code":..}) into a UserData. Used as the response of a
 * request (the body arrives through setContext), on a body read elsewhere (setJsonString), or on
 * the reply saved under user_data_json (parse).
 */
public class UserDataParser extends ApmResponseHandler<UserData> {

    /** The request's APM record, for the login statistics. */
    public NetApmData responseInfo;

    public void setJsonString(String json) {
        this.responseText = json;
    }

    /** A UserData filled from the json; empty (no user id) when the json is empty or unreadable. */
    public static UserData parse(String json) {
        UserData data = UserData.newInstance();
        UserDataParser parser = new UserDataParser();
        parser.setJsonString(json);
        parser.getResponseData(data);
        return data;
    }

    @Override
    public ResponseType getResponseType() {
        return ResponseType.JSON;
    }

    @Override
    public void onRecord(NetApmData data) {
        this.responseInfo = data;
    }

    /**
     * Fills data from the reply. Status 1 fills the user fields of "data"; any other status fills
     * the error code. A null target or an empty reply leaves data as it is; a JSON error keeps the
     * fields set so far.
     */
    @Override
    public void getResponseData(UserData data) {
        if (data == null || TextUtils.isEmpty(responseText)) {
            return;
        }
        try {
            JSONObject root = new JSONObject(responseText);
            int status = root.optInt("status", 0);
            data.setStatus(status);
            if (status != 1) {
                data.setErrorCode(root.optInt("error_code", root.optInt("errcode", 0)));
                return;
            }
            JSONObject user = root.optJSONObject("data");
            if (user == null) {
                return;
            }
            data.setUserid(user.optLong("userid"));
            data.setNickName(user.optString("nickname"));
            data.setSex(user.optInt("sex"));
            data.setImageUrl(user.optString("pic"));
            data.setToken(user.optString("token"));
            data.setServertime(user.optString("servertime"));
            data.setBirthday(user.optString("birthday"));
            data.setCityName(user.optString("city"));
            data.setProvinceName(user.optString("province"));
            data.setLastLoginTime(user.optString("last_login_time"));
            data.setRegTime(user.optString("reg_time"));
            data.setRegState(user.optInt("reg_state"));
            data.setSecurityEmail(user.optString("security_email"));
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
