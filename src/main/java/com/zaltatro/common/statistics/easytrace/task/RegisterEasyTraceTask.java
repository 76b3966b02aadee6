/*
 * Fills mKeyValueList for a register trace event from a ConfigEntry when assembleKeyValueList
 * runs. The entry's weight selects the account-type label, its text becomes fo when non-empty, and
 * its version decides the outcome: -1 is success, and any other value is failure with the version
 * reported as the error code.
 */
package com.zaltatro.common.statistics.easytrace.task;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;

import app.report5.ConfigEntry;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

/**
 * 登录、注册任务
 */

public class RegisterEasyTraceTask extends BaseTraceTask {
    /**
     * Read without null checks in assembleKeyValueList, so it must be non-null.
     */
    private ConfigEntry registerRecord;

    public RegisterEasyTraceTask(Context context, ConfigEntry registerRecord) {
        super(context);
        this.registerRecord = registerRecord;
    }

    @Override
    protected void assembleKeyValueList() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("trace_login_bi",
                                 "key value line : a=8 register path : " + registerRecord.getText());
        }

        mKeyValueList.putInt("a", EasyTraceEvent.registerEvent.getId());
        mKeyValueList.put("b", EasyTraceEvent.registerEvent.getName());

        // Weight 1 or 2 selects the label; any other weight leaves r unset.
        if (registerRecord.getWeight() == 1){
            mKeyValueList.put("r", "酷狗账号");
        }else if (registerRecord.getWeight() == 2){
            mKeyValueList.put("r", "手机号码");
        }

        if (!TextUtils.isEmpty(registerRecord.getText())) {
            mKeyValueList.put("fo", registerRecord.getText());
        }
        // -1 marks success; any other version is written to ehc as the error code.
        if (registerRecord.getVersion() == -1) {
            mKeyValueList.put("fs", "成功");
        } else {
            mKeyValueList.put("fs", "失败");
            mKeyValueList.putInt("ehc", registerRecord.getVersion());
        }
    }
}
