/*
 * Static entry points that answer ad and free-play questions and carry out the related actions.
 * They delegate to NorriTiaServiceHelper, ConfigManager2 and page navigation. The query methods
 * read remote config flags with fixed defaults, or read helper state. The action methods toggle
 * the helper's auto-play flag or forward counts and ad results. Every method first offers the call
 * to the Sword proxy and returns early when it is supported.
 */
package app.freeplay;

import androidx.annotation.IntRange;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.adplay.AdPlayLogger;
import app.context2.AppState;
import app.core2.PageNavigator;
import app.norritia.NorriTiaServiceHelper;
import app.lbook.util.LBookEnvManager;
import app.realtime.ConfigManager2;

public class VipAdConfigUtils {

    /**
     * 该播放音频该次播放是否可过广告
     */
    public static boolean hasPassedCurrentAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390635866718247L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The answer is the helper's paused state. Debug builds log it under the checkPassCurAudio
        // label.
        boolean passed = NorriTiaServiceHelper.isPaused();
        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo("VipAdConfigUtils", "checkPassCurAudio:" + passed);
        }
        return passed;
    }

    /**
     * 获取畅听次数
     */
    public static int getFreePlayCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390610096914465L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // This count comes from NorriTiaServiceHelper.getPlayMode. It is separate from
        // FreePlayCountManager's count.
        return NorriTiaServiceHelper.getPlayMode();
    }

    public static boolean isPcSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390562852273190L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to false, so this switch stays off unless the config sets it.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.freemodeCancelAdSwitch, false);
    }

    public static boolean isAdConfigEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390575737175585L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Defaults to true when bookGuideSvip is absent from the config.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeys.bookGuideSvip, true);
    }

    public static boolean isAdFreeSwitchOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390580032142882L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Gives the same answer as isAdConfigEnabled, after its own proxy check.
        return isAdConfigEnabled();
    }

    public static void showOpenVipDialog(FragmentActivity activity) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(activity, null, 390601506979367L).isSupported) {
            return;
        }
        // A null activity falls back to the activity of the current top fragment, which must then
        // exist.
        PageNavigator.openVipDefault(activity == null ? TopFragmentProvider.getCurrentFragment().getActivity() : activity);
    }

    public static void passOnce() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 390631571750950L).isSupported) {
            return;
        }
        // passOnce and resetRightsPass act on the same helper flag in opposite ways: passOnce sets
        // it true and resetRightsPass sets it false.
        NorriTiaServiceHelper.setAutoPlay(true);
        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo("VipAdConfigUtils", "passOnce:");
        }
    }

    public static void resetRightsPass() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 390644456653345L).isSupported) {
            return;
        }
        NorriTiaServiceHelper.setAutoPlay(false);
        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo("VipAdConfigUtils", "passRightsEnableByQueueReplace:");
        }
    }

    public static boolean hasFreePlayCount() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390605801947168L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Any positive value counts as having plays; zero and negative values do not.
        return getFreePlayCount() > 0;
    }

    public static boolean isRewardAdAvailable() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390571442208288L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Availability is taken from whether the helper reports a channel as playing.
        return NorriTiaServiceHelper.isChannelPlaying();
    }

    public static boolean canPassRightsForAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390567147240487L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Needs both the freemodeCancelAdSwitch config and an active listen-all-time state. The
        // second is not checked when the switch is off.
        return isPcSwitchOn() && LBookEnvManager.isListenAllTimeActive();
    }

    public static void passRightsForWrapper(KGTalleRel audio) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(audio, null, 390640161686048L).isSupported) {
            return;
        }
        // Only audiobook wrappers that VipAdFeeUtils allows to play free clear the auto-play flag.
        // Any other audio leaves the flag as it was.
        if (AudiobookPayUtils.isAudiobookWrapper(audio) && VipAdFeeUtils.canFreePlayWrapper(audio)) {
            NorriTiaServiceHelper.setAutoPlay(false);

            if (DebugLog.isDebugEnabled) {
                AdPlayLogger.logInfo("VipAdConfigUtils", "passRightsEnable:" + audio.getSongDisplayName());
            }
        }
    }

    public static void increasePlayCountAfterAd(String channelId, @IntRange(from = 0) long timeStamp, boolean success) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy3Arg(channelId, timeStamp, success, null, 390627276783653L).isSupported) {
            return;
        }
        // Passes the ad result straight to the helper. The debug log then reads the count back
        // through getFreePlayCount.
        NorriTiaServiceHelper.reportPlayEvent(channelId, timeStamp, success);
        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo("VipAdConfigUtils", "increasePlayCountAfterAd:" + getFreePlayCount());
        }
    }

    public static void resetFreePlayCountToZero() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 390614391881762L).isSupported) {
            return;
        }
        // Goes through setFreePlayCount, so the zero is forwarded and logged like any other count.
        setFreePlayCount(0);
    }

    public static void setFreePlayCount(int count) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(count, null, 390618686849059L).isSupported) {
            return;
        }
        NorriTiaServiceHelper.getChannelCountOf(count);
        if (DebugLog.isDebugEnabled) {
            AdPlayLogger.logInfo("VipAdConfigUtils", "setFreePlayCount:" + count);
        }
    }

    public static String getOpenMusicVipText() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 390597212012070L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads the localized text from the application context, so no activity is needed.
        return AppState.getContext().getString(R.string.evbevik_vip_ad_open_music_vip);
    }
}
