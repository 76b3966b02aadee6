/*
 * Builds the key/value payload for a login trace event from a LoginRecord and optional NetApmData,
 * filling the inherited mKeyValueList when assembleKeyValueList runs. A record count of -1 marks
 * success, and then the login-method field comes from the record's user id or, if that is empty,
 * from the third-party platform and login type saved in CommonSettingPrefs. Any other count is
 * reported as an error code instead. Device, manufacturer, Qimei, nickname and two static
 * LoginRecord states are added in either case.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.datacollect.DataCollector2;
import com.zaltatro.fanxing.pro.base.JsonUtils2;

import netapm.NetApmData;
import app.report5.LoginRecord;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.user.CommonEnvManager;

/**
 * 登录、注册任务
 */

public class LoginEasyTraceTask extends BaseTraceTask {
    /**
     * Source of almost every field; assembleKeyValueList dereferences it without a null check, so
     * it must be non-null.
     */
    private LoginRecord loginRecord;
    /**
     * Optional; only its error info is used, written as ivar8 when this is non-null.
     */
    private NetApmData extraInfo;

    public LoginEasyTraceTask(Context context, LoginRecord loginRecord, NetApmData extraInfo) {
        super(context);
        this.loginRecord = loginRecord;
        this.extraInfo = extraInfo;
    }

    @Override
    protected void assembleKeyValueList() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("trace_login_bi",
                                 "key value line : a=8 logintask path : " + loginRecord.getDeviceId());
        }

        // Keys a and b identify the event by the login event's id and name.
        mKeyValueList.putInt("a", EasyTraceEvent.loginEvent.getId());
        mKeyValueList.put("b", EasyTraceEvent.loginEvent.getName());
        // Status 5, 3 or 4 each selects an account-type label for r; any other status leaves r
        // unset.
        if (loginRecord.getStatus() == 5)
            mKeyValueList.put("r", "第三方账号");
        else if (loginRecord.getStatus() == 3) {
            mKeyValueList.put("r", "酷狗账号");
        } else if (loginRecord.getStatus() == 4) {
            mKeyValueList.put("r", "手机号码");
        }

        // fo carries the device id only when it is non-empty.
        if (!TextUtils.isEmpty(loginRecord.getDeviceId())) {
            mKeyValueList.put("fo", loginRecord.getDeviceId());
        }
        // A count of -1 means success; any other value is treated as the error code in the else
        // branch.
        if (loginRecord.getCount() == -1) {
            mKeyValueList.put("fs", "成功");
            //登录方式
            int platform = 0;
            // A non-empty user id is written directly as ivar3; only when it is null or empty is
            // the method derived from saved settings.
            String loginWay = loginRecord.getUserId();
            if (loginWay == null || loginWay.isEmpty()) {
                // The saved platform is read only while logged in and parsed with 0 as fallback,
                // so an unparsable or absent value gives 0 and falls through to the login-type
                // switch.
                if (CommonEnvManager.isLoggedIn()) {
                    platform = StringUtils2.parseInt(CommonSettingPrefs.getInstance().getLoginThirdPlatform(), 0);
                }

                // Platform 0 uses the saved login type, where 1 and 2 give the account and phone
                // labels; codes 93, 3 and 92 each give a fixed label; any other code leaves ivar3
                // unset.
                if (platform == 0) {
                    int loginType = CommonSettingPrefs.getInstance().getCurrentLoginType();
                    switch (loginType) {
                        case 1:
                            mKeyValueList.put("ivar3", "酷狗账号");
                            break;
                        case 2:
                            mKeyValueList.put("ivar3", "手机号");
                            break;
                        default:
                            break;
                    }
                } else if (platform == 93) {
                    mKeyValueList.put("ivar3", "QQ");
                } else if (platform == 3) {
                    mKeyValueList.put("ivar3", "新浪微博");
                } else if (platform == 92) {
                    mKeyValueList.put("ivar3", "微信");
                }
            } else {
                mKeyValueList.put("ivar3", loginRecord.getUserId());
            }
            // Diagnostic log of every input that decided ivar3, including the whole record
            // serialized as JSON.
            if (DebugLog.getReportLogEnabled())
                DebugLog
                        .logDebug("bug553627\u6392\u67e5 LoginTask assembleKeyValueList, isLogin = " + CommonEnvManager.isLoggedIn() + ", platform = " + platform
                                          + ", getLoginThirdPlatform = " + CommonSettingPrefs.getInstance().getLoginThirdPlatform()
                                          + ", getCurrentLoginType = " + CommonSettingPrefs.getInstance().getCurrentLoginType() + ", loginWay = " + loginWay
                                          + ", mRecord = " + JsonUtils2.toJson(loginRecord));
        } else {
            // On failure the count goes into both ehc and ivar3, the latter as an int.
            mKeyValueList.put("fs", "异常");
            mKeyValueList.putInt("ehc", loginRecord.getCount());
            mKeyValueList.putInt("ivar3", loginRecord.getCount());
        }

        // svar1 is "0" when the record is logged in and "1" otherwise; ivar1 is set only in the
        // logged-in case, its label chosen by isVip.
        mKeyValueList.put("svar1", loginRecord.isLoggedIn() ? "0" : "1");
        if (loginRecord.isLoggedIn()) {
            mKeyValueList.put("ivar1", loginRecord.isVip() ? "新注册入口登录" : "渠道自动登录");
        }
        String systemManufacturer = Build.MANUFACTURER;
        // Falls back to "unknown" when the manufacturer is null.
        mKeyValueList.put("svar2", systemManufacturer == null ? "unknown" : systemManufacturer);
        mKeyValueList.put("ivar2", DataCollector2.getInstance().getQimei());
        String nickname = loginRecord.getNickname();
        // A null or empty nickname is reported as a fixed fallback label.
        mKeyValueList.put("svar3", TextUtils.isEmpty(nickname) ? "其他" : nickname);
        // These two states come from static LoginRecord getters, not from this record.
        mKeyValueList.put("ivar6", LoginRecord.getMediaActivityState());
        mKeyValueList.put("ivar7", LoginRecord.getPlayServiceState());
        if (extraInfo != null) {
            mKeyValueList.put("ivar8", extraInfo.getErrorInfo());
        }

    }
}
