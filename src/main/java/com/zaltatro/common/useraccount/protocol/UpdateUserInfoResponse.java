package com.zaltatro.common.useraccount.protocol;

import com.zaltatro.common.useraccount.entity.UpdateUserInfo;

import netapm.NetApmData;

/**
 * Changes the signed-in user's info on the server (nickname, sex, birthday, photo ...: the fields
 * set on the UpdateUserInfo are sent) and gives the server's answer.
 */
public class UpdateUserInfoResponse {

    public UpdateUserInfoResult updateUserInfo(String userId, UpdateUserInfo updateUserInfo) {
        UpdateUserInfoResult result = UpdateUserInfoRequest.updateUserInfo(userId, updateUserInfo);
        if (result == null) {
            result = new UpdateUserInfoResult();
        }
        result.code = result.status;
        result.errorMessage = result.message;
        return result;
    }

    /** Changes the fields set on updateUserInfo (e.g. nickname and sex after a third-party login). */
    public UpdateUserInfoResult modify(String userId, UpdateUserInfo updateUserInfo) {
        return updateUserInfo(userId, updateUserInfo);
    }

    /** Changes the user's birthday (the one set on updateUserInfo). */
    public UpdateUserInfoResult updateBirthday(String userId, UpdateUserInfo updateUserInfo) {
        return updateUserInfo(userId, updateUserInfo);
    }

    /** The server's answer: status/code 1 = changed, else its error code and message. */
    public static class UpdateUserInfoResult {
        public int status;
        public int code;
        public int errorCode;
        public String message;
        public String errorMessage;
        public String data;
        public NetApmData apmData;

        public boolean isSuccess() {
            return status == 1;
        }
    }
}
