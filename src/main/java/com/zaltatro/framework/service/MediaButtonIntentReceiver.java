/*
 * Decides, for each media-button code i passed to interceptMediaButton, whether to return true,
 * based on the current player owner reported by PlayControlHelper. Constructing the receiver also
 * records its start with AutoStartOriginTracer under its class name.
 */
package com.zaltatro.framework.service;

import com.zaltatro.common.datacollect.AutoStartOriginTracer;
import com.zaltatro.common.headset.AbstractMediaButtonIntentReceiver;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.service.ipc.iservice.player.playcontrol.PlayControlHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.user.CommonEnvManager;
import player.control.PlayerOwnerStack;

public class MediaButtonIntentReceiver extends AbstractMediaButtonIntentReceiver {
    public MediaButtonIntentReceiver() {
        AutoStartOriginTracer.getInstance().onComponentStart(getClass().getName());
    }

    @Override
    public boolean interceptMediaButton(int i) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(i, this, 331120504010790L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // -1 is the default when the setting is absent, so only a stored 0 sets the VIP entry
        // flag. This side effect happens before the owner check and whatever the result.
        if (SettingPrefs.getInstance().getInt(AppState.widgetKey, -1) == 0) {
            CommonEnvManager.setVipEntryShown(true);
        }
        int currentOwner = PlayControlHelper.getState();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devtag", "MediaButtonIntentReceiver currentOwner------" + PlayerOwnerStack.ownerName(currentOwner));
        }
        // Owner 2 returns true only for codes 1 and 3. With code 2, owner 2 falls through every
        // later check and returns false.
        if (currentOwner == 2 && (i == 1 || i == 3)) {
            return true;
        }
        // Every owner tested from here on returns true for any code: 0, 1, 3, 4, 5, 6, 10 to 15,
        // 17, 18, 20, 21 and 29. Any other owner, such as 7, gives false.
        if (currentOwner == 1) {
            return true;
        }
        if (currentOwner == 0) {
            return true;
        }
        if (currentOwner == 3) {
            return true;
        }
        if (currentOwner == 4) {
            return true;
        }
        if (currentOwner == 6 || currentOwner == 17 || currentOwner == 20) {
            return true;
        }
        if (currentOwner == 5) {
            return true;
        }
        if (currentOwner == 11) {
            return true;
        }
        if (currentOwner == 12) {
            return true;
        }
        if (currentOwner == 13) {
            return true;
        }
        if (currentOwner == 14) {
            return true;
        }
        if (currentOwner == 15) {
            return true;
        }
        if (currentOwner == 10) {
            return true;
        }
        if (currentOwner == 18) {
            return true;
        }
        if (currentOwner == 21) {
            return true;
        }
        return currentOwner == 29;
    }
}
