/*
 * Reports the outcome of setting an avatar as an AVATAR_SET function trace. The constructor
 * captures the save status, avatar size and auto-save flag, and assembleKeyValueList turns them
 * into labelled pairs after the base fields.
 */
package com.zaltatro.framework.statistics.easytrace.task;

import android.content.Context;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

public class AvatarSetTask extends FunctionTraceTask {
    private int saveStatus;
    private int avatarSize;
    private boolean autoSave;

    public AvatarSetTask(Context context, int paramSaveStatus, int paramAvatarSize, boolean paramAutoSave) {
        super(context, EasyTraceEvent.AVATAR_SET);
        saveStatus = paramSaveStatus;
        avatarSize = paramAvatarSize;
        autoSave = paramAutoSave;

    }

    @Override
    protected void assembleKeyValueList() {
        super.assembleKeyValueList();
        // A saveStatus of -1 is the only value treated as success; any other value marks "fs" as
        // an error and is also sent raw as "ehc" below.
        mKeyValueList.putString("fs", saveStatus == -1 ? "正常" : "错误");
        // Only sizes 1 and 2 get a label; any other size leaves "ft" out.
        if (avatarSize == 1) {
            mKeyValueList.putString("ft", "小头像");
        } else if (avatarSize == 2) {
            mKeyValueList.putString("ft", "大头像");
        }
        if (autoSave) {
            mKeyValueList.putString("sap", "自动");
        } else {
            mKeyValueList.putString("sap", "手动");
        }
        if (saveStatus != -1) {
            mKeyValueList.putInt("ehc", saveStatus);
        }
    }

}
