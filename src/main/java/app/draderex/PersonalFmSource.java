/*
 * Builds the source path attached to songs: a stored preference value with a fixed default,
 * optionally followed by a suffix chosen from the current mode. Both methods return a SwordProxy
 * result first when it applies.
 */
package app.draderex;

import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PersonalFmSource {
    public static String getFromSource() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 274126288679960L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        return CommonSettingPrefs.getInstance().getString("key_personfm_from_source", "/听首页/导航栏/推荐/金刚区");
    }

    public static String getFromSourceWithMode() {
        String str;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 274121993712159L);
            if (proxy0Arg.isSupported) {
                return (String) proxy0Arg.result;
            }
        }
        String string = CommonSettingPrefs.getInstance().getString("key_personfm_from_source", "/听首页/导航栏/推荐/金刚区");
        int personalFmMode = DefaultPrefs.getInstance().getPersonalFmMode();
        // Mode 1282 gives the suffix ending in -1, 1283 the one ending in -2, 1284 the one ending
        // in -3, and any other mode the one ending in -0. For example, mode 1283 yields the stored
        // path plus the -2 suffix.
        if (personalFmMode != 1282) {
            str = personalFmMode != 1283 ? personalFmMode != 1284 ? "/私人FM-0" : "/私人FM-3" : "/私人FM-2";
        } else {
            str = "/私人FM-1";
        }
        return string + str;
    }
}
