/*
 * Reports whether the free-mode voice tip is on. A supported proxy result is used first; otherwise
 * any stored trigger interval of zero or more counts as on. It reads the same SettingPrefs value
 * as FreeModeVoiceGuideUtil.isSwitcherOn, so without proxy results the two answer alike, and both
 * turn off when updateTriggerTime(true) stores -1.
 */
package app.freemode;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FreeModeVoiceTipUtil {

    public static boolean isVoiceTipSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 382011572259367L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        //配置拉回来的分钟数
        int interval = SettingPrefs.getInstance().getFreeModeVoiceTriggerInterval();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeVoiceTipUtil", " getSwitcherFromServer: interval:" + interval);
        }
        return interval >= 0;
    }

}
