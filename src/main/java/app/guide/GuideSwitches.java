/*
 * Persists two boolean flags through ChannelHelper: whether the user clicked the setting switch
 * and whether the song-cover play guide tip was shown. Each getter passes false as its default, so
 * an unset key reads as false. Each setter writes the same key its getter reads.
 */
package app.guide;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import prefs.ChannelHelper;
import app.context2.AppState;
public class GuideSwitches {
    public static boolean hasUserClickedSetting() {
        if (SwordSwitches.switches3 != null) {
            // When the proxy reports support, its result replaces the stored value and is cast
            // straight to Boolean.
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 274568670317599L);
            if (result.isSupported) return ((Boolean) result.result).booleanValue();
        }
        return ((Boolean) ChannelHelper.get(AppState.getContext(),
                "KEY_HAS_USER_CLICK_SETTING_SWITCH", new Boolean(false))).booleanValue();
    }

    /** Whether the song-cover tap guide was shown: the key setSongCoverGuideShown writes. */
    public static boolean hasSongCoverGuideShown() {
        return ((Boolean) ChannelHelper.get(AppState.getContext(),
                "KEY_HAS_SHOW_SONG_COVER_PLAY_GUIDE_TIP", new Boolean(false))).booleanValue();
    }

    public static void setSongCoverGuideShown(boolean shown) {
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(shown, null, 274564375350302L).isSupported) return;
        ChannelHelper.put(AppState.getContext(),
                "KEY_HAS_SHOW_SONG_COVER_PLAY_GUIDE_TIP", new Boolean(shown));
    }

    public static void setUserClickedSetting(boolean status) {
        // A supported proxy call skips the write, leaving the stored value unchanged.
        if (SwordSwitches.switches3 != null &&
                SwordProxy.proxy1Arg(status, null, 274572965285400L).isSupported) return;
        ChannelHelper.put(AppState.getContext(),
                "KEY_HAS_USER_CLICK_SETTING_SWITCH", new Boolean(status));
    }
}
