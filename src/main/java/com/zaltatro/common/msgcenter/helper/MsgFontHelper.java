package com.zaltatro.common.msgcenter.helper;

import com.zaltatro.common.msgcenter.entity.MsgSettingEntity;
import com.zaltatro.common.msgcenter.event.MsgFontAdapterEvent;

import java.util.List;

import de.greenrobot.event.EventBus;

/** The message center font mode kept in the "__FONT:SIZE__" message setting. */
public class MsgFontHelper {
    public static final MsgFontHelper INSTANCE = new MsgFontHelper();

    private static final String TAG_FONT_SIZE = "__FONT:SIZE__";

    private MsgFontHelper() {
    }

    /** The font mode a setting status stands for: the status itself (the stored mode defaults to 1). */
    public int mapFontMode(int status) {
        return status;
    }

    /** Posts the font mode of the list's "__FONT:SIZE__" setting, if it has one. */
    public void postFontAdapterEvent(List<MsgSettingEntity> settings) {
        if (settings == null) {
            return;
        }
        for (MsgSettingEntity entity : settings) {
            if (entity != null && TAG_FONT_SIZE.equals(entity.tag)) {
                EventBus.getDefault().post(new MsgFontAdapterEvent(mapFontMode(entity.status)));
                return;
            }
        }
    }
}
