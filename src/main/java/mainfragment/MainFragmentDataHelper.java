/*
 * Logs the guide model given to setGuideModel together with the current stack trace. It returns
 * before logging when the proxy switch is set and the proxy reports the call as supported.
 */
package mainfragment;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MainFragmentDataHelper {
    public static class GuideModel implements Cloneable {}

    public static void setGuideModel(GuideModel guideModel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(guideModel, null, 421065708928044L).isSupported) {
            return;
        }
        DebugLog.logDebugPair("MainFragmentContainerDataHelper", "MainFragmentContainerDataHelper::setTingQuickSettingGuideModel() called with: mode = [" + guideModel + "] " + DebugLog.currentStackTrace());
    }
}
