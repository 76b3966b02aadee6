/*
 * Applies account options to local storage: saveOpenId stores or clears the open id from an option
 * object, saveAdsValue stores the ads val2 string when it is non-empty, and clearOpenId removes
 * the task-system open id preference.
 */
package com.zaltatro.framework.tasksys;

import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.useraccount.AccessTokenManager;

import org.json.JSONObject;

public class TaskSysAccountHelper {
    public static void saveOpenId(JSONObject option) {
        if (option == null) return;
        String openId = option.optString("openid");
        int isDelete = option.optInt("is_delete");
        // is_delete 0 with a non-empty openid saves it only when no open id is stored yet, so an
        // existing one is kept; is_delete 1 stores "", and other values change nothing.
        if (isDelete == 0 && !TextUtils.isEmpty(openId)) {
            String oldOpenId = AccessTokenManager.getOpenId();
            if (TextUtils.isEmpty(oldOpenId)) {
                AccessTokenManager.saveOpenId(openId);
            }
        } else if (isDelete == 1) {
            AccessTokenManager.saveOpenId("");
        }
    }

    public static void saveAdsValue(JSONObject option) {
        if (option == null) return;
        JSONObject adsOption = option.optJSONObject("ads");
        if (adsOption == null) return;
        String val2 = adsOption.optString("val2");
        if(!TextUtils.isEmpty(val2)){
            CommonSettingPrefs.getInstance().setAdsValue(val2);
        }
    }

    public static void clearOpenId() {
        CommonSettingPrefs.getInstance().remove("key_task_sys_openid");
    }
}
