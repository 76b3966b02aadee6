/*
 * Turns a switch change into side effects. The dialog switch first updates DialogAuthorityManager.
 * Then, if dispatching is enabled and the switch configuration in VipJsonHelper has loaded, a
 * CodedToggle carrying the key and value is posted on the default EventBus, unless that switch is
 * locked.
 */
package com.zaltatro.common.utils;

import app.playback3.CodedToggle;
import de.greenrobot.event.EventBus;
import dialog.DialogAuthorityManager;

/**
 * 发送开关变更的事件
 */
public class SwitchEventDispatcher {

    public static boolean enabled = true;

    public static void postSwitchEvent(int key, boolean value) {

        // Runs before the enabled check, so the dialog manager follows the dialog switch even
        // while dispatching is off.
        if (key == VipJsonHelper.dialogSwitchId) {
            if (value) {
                DialogAuthorityManager.getInstance().finishShow();
            } else {
                DialogAuthorityManager.getInstance().remove(300);
            }
        }

        if (!enabled) {
            return;
        }

        boolean isLocked = false;

        // Until the configuration has loaded nothing is posted, whatever the key.
        if (VipJsonHelper.switchConfigLoaded) {
            if (key == VipJsonHelper.firstSwitchId) {
                isLocked = VipJsonHelper.firstSwitchLocked;
            } else if (key == VipJsonHelper.secondSwitchId) {
                isLocked = VipJsonHelper.secondSwitchLocked;
            } else if (key == VipJsonHelper.thirdSwitchId) {
                isLocked = VipJsonHelper.thirdSwitchLocked;
            } else if (key == VipJsonHelper.fourthSwitchId) {
                isLocked = VipJsonHelper.fourthSwitchLocked;
            } else if (key == VipJsonHelper.fifthSwitchId) {
                // The fifth switch counts as locked only when both the first and the second are
                // locked.
                isLocked = VipJsonHelper.firstSwitchLocked && VipJsonHelper.secondSwitchLocked;
            } else if (key == VipJsonHelper.sixthSwitchId) {
                isLocked = VipJsonHelper.sixthSwitchLocked;
            } else if (key == VipJsonHelper.seventhSwitchId) {
                isLocked = VipJsonHelper.seventhSwitchLocked;
            } else if (key == VipJsonHelper.eighthSwitchId) {
                isLocked = VipJsonHelper.eighthSwitchLocked;
            } else if (key == VipJsonHelper.dialogSwitchId) {
                isLocked = VipJsonHelper.dialogSwitchLocked;
            } else {
                // Keys with no matching id are never locked, so their events go out.
                isLocked = false;
            }

            if (!isLocked) {//该开关被屏蔽时不再发送事件
                CodedToggle codedToggle = new CodedToggle(key);
                codedToggle.setEnabled(value);
                EventBus.getDefault().post(codedToggle);
            }
        }
    }
}
