/*
 * Builds the URLs for the free-mode voice guide page and decides when the guide and ad preloading
 * apply, mostly from a JSON string under the freeModeDialogConfig key. getFreeModeGuideUrl is the
 * entry point. It picks the server-rendered page when downloading is allowed and the user's bucket
 * matches ssr_suffix, and the H5 page otherwise; both page getters strip the cpre_ad=1 query when
 * preloading is off or no VIP-part songs are counted. Bucketing takes the last decimal digit of
 * the user id and checks whether a configured suffix string contains it. The trigger interval in
 * SettingPrefs is shared state: updateTriggerTime writes it, with -1 meaning closed, and
 * isSwitcherOn reads it.
 */
package app.freemode;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.account3.StringUtil;
import app.context2.AppState;
import app.musicalnote.MusicalNoteConfig;
import app.realtime.ConfigManager2;
import app.reward.FreeModeSongUtils;
import app.reward.RewardAdObleVelJumpUtils;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeModeVoiceGuideUtil {


    /**
     * Adds the query parameters that the SSR branch of getFreeModeGuideUrl and
     * getFreeModeGuideDownUrl both need.
     */
    private static String appendCommonParams(String url) {
        if (SwordSwitches.switches4 != null) {
            // A supported proxy result replaces the whole method, and every method in this class
            // starts with the same check.
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(url, null, 380723082051619L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        // buildJumpUrlFull runs first, with the same fixed arguments as the H5 branch of
        // getFreeModeGuideUrl. Each appendQueryParam call after it then adds one more parameter to
        // the previous output.
        url = RewardAdObleVelJumpUtils.buildJumpUrlFull(url, "2023744837829227", 41, 1, false, "");
        url = MusicalNoteConfig.appendQueryParam(url, "appid", String.valueOf(SystemUtils.getAppId()));
        url = MusicalNoteConfig.appendQueryParam(url, "version", String.valueOf(StringUtil.getVersionCode(AppState.getContext())));
        // vip_type carries getUnicomCardType and m_type carries getVipTypeLocal. The parameter
        // names do not mirror their sources.
        url = MusicalNoteConfig.appendQueryParam(url, "vip_type", String.valueOf(CommonEnvManager.getUnicomCardType()));
        url = MusicalNoteConfig.appendQueryParam(url, "m_type", String.valueOf(CommonEnvManager.getVipTypeLocal()));
        url = MusicalNoteConfig.appendQueryParam(url, "mid", SystemUtils.getMid(AppState.getContext()));
        return url;
    }

    public static boolean canDownloadFreeModeAudio() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380731671986213L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeDialogConfig);
        boolean canDown = true;
        try {
            JSONObject jsonObject = new JSONObject(configString);
            // getBoolean throws when can_down is absent or not a boolean. Only a present, valid
            // false can turn downloading off; a missing field or bad JSON keeps true.
            canDown = jsonObject.getBoolean("can_down");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return canDown;
    }

    /**
     * 是否可以预加载广告数据
     */
    public static boolean canPreloadAdData() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380735966953510L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeDialogConfig);
        // The suffix is empty by default, so a missing preload_suffix or an unparseable config
        // disables preloading through the isEmpty check below.
        String suffix = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            suffix = jsonObject.getString("preload_suffix");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " canPreloadAdData: suffix :" + suffix);
        }

        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        // Users are bucketed by the last decimal digit of their id. With id 1234 the digit is 4,
        // so suffix "048" matches and "13" does not. A negative id gives a negative remainder:
        // -1234 % 10 is -4, which becomes the text "-4".
        return suffix.contains(String.valueOf(CommonEnvManager.getUserId() % 10L));
    }

    public static String getFreeModeGuideH5Url(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int vipPartSongNum) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(vipPartSongNum, null, 380662952508453L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeDialogConfig);
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            url = jsonObject.getString("guide_h5_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            // This default is used when the field is absent or empty or the config cannot be
            // parsed, since getString throws in those cases and leaves url empty.
            url = "https://h5.music.example/vipfreemode/v-35ffb015/audioGuideDialog.html";
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " getFreeModeGuideH5Url: url origin:" + url);
        }

        // The cpre_ad=1 marker is cut off when preloading is off for this user's bucket or there
        // are no VIP-part songs (a count of zero or less). canPreloadAdData parses the same config
        // again.
        if (!canPreloadAdData() || vipPartSongNum <= 0) {
            if (url.contains("?cpre_ad=1")) {
                // Everything from "?cpre_ad=1" onward is dropped, including any later parameters:
                // page.html?cpre_ad=1&x=2 becomes page.html. A marker written as &cpre_ad=1 does
                // not match and is kept.
                url = url.substring(0, url.indexOf("?cpre_ad=1"));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " getFreeModeGuideH5Url: url :" + url);
                }
            }
        }
        return url;
    }

    /**
     * This follows the same flow as getFreeModeGuideH5Url, but reads guide_h5_ssr_url and falls
     * back to a different default address.
     */
    public static String getFreeModeGuideSsrUrl(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int vipPartSongNum) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(vipPartSongNum, null, 380714492117025L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeDialogConfig);
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            url = jsonObject.getString("guide_h5_ssr_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://gateway.music.example/freemodessr/audioGuideDialog";
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " getFreeModeGuideH5Url: origin url :" + url);
        }
        if (!canPreloadAdData() || vipPartSongNum <= 0) {
            if (url.contains("?cpre_ad=1")) {
                url = url.substring(0, url.indexOf("?cpre_ad=1"));
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " getFreeModeGuideH5Url: url :" + url);
                }
            }
        }
        return url;
    }

    /**
     * Unlike the two page getters above, this one never strips cpre_ad and always adds the common
     * parameters.
     */
    public static String getFreeModeGuideDownUrl() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380727377018916L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeDialogConfig);
        String url = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            url = jsonObject.getString("guide_h5_ssr_down_url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://gatewayretry.music.example/freemodessr/audioGuideDialog";
        }
        url = appendCommonParams(url);
        return url;
    }

    /**
     * The guide counts as on while the stored interval is zero or more. updateTriggerTime(true)
     * stores -1 to turn it off.
     */
    public static boolean isSwitcherOn() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380688722312739L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        //配置拉回来的分钟数
        int interval = SettingPrefs.getInstance().getFreeModeVoiceTriggerInterval();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " getSwitcherFromServer: interval:" + interval);
        }
        return interval >= 0;
    }

    public static String getFreeModeGuideUrl(boolean isCanDown) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(isCanDown, null, 380718787084322L);
            if (swordProxyResult.isSupported) {
                return (String) swordProxyResult.result;
            }
        }
        String url;
        boolean isSsrOpen = isSsrSuffixMatched();
        // The song count is read once here and reused for the page choice, the cpre_ad stripping
        // and the extra parameters below.
        int songNum = FreeModeSongUtils.getVipPartSongNum();
        // The SSR page needs both download permission and an ssr_suffix bucket match. Otherwise
        // the H5 page gets only the jump-url wrapping, not the common parameters.
        if (isCanDown && isSsrOpen) {
            url = getFreeModeGuideSsrUrl(songNum);
            url = appendCommonParams(url);
        } else {
            url = getFreeModeGuideH5Url(songNum);
            url = RewardAdObleVelJumpUtils.buildJumpUrlFull(url, "2023744837829227",
                    41, 1, false, "");
        }
        // The two extra parameters are added only when there is at least one VIP-part song and the
        // record manager asks for them. back_song_num then carries that count, for example 3.
        if (songNum > 0 && RewardAdObleVelRecordManager.getInstance().shouldAppendGdtUa()) {
            url = MusicalNoteConfig.appendQueryParam(url, "should_append_gdt_ua", "1");
            url = MusicalNoteConfig.appendQueryParam(url, "back_song_num", String.valueOf(songNum));
        }
        return url;
    }

    /**
     * This uses the same last-digit bucketing as canPreloadAdData, but against ssr_suffix, so the
     * two features can cover different user buckets.
     */
    public static boolean isSsrSuffixMatched() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(null, 380710197149728L);
            if (swordProxyResult.isSupported) {
                return (boolean) swordProxyResult.result;
            }
        }
        String configString = ConfigManager2.getInstance().getString(KGConfigKeys.freeModeDialogConfig);
        String suffix = "";
        try {
            JSONObject jsonObject = new JSONObject(configString);
            suffix = jsonObject.getString("ssr_suffix");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(suffix)) {
            return false;
        }
        return suffix.contains(String.valueOf(CommonEnvManager.getUserId() % 10L));
    }

    public static void recordTriggerTime(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long listenTime) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(listenTime, null, 380701607214630L).isSupported) {
            return;
        }
        // Keeps a daily total. If the last record time falls today, the new listen time is added;
        // otherwise the day restarts with this value.
        if (MsgTimeUtils.isToday(SettingPrefs.getInstance().getFreeModeLastRecordTime())) {
            long totalListenTime = SettingPrefs.getInstance().getListenDurationFreeMode();
            SettingPrefs.getInstance().setListenDurationFreeMode(totalListenTime + listenTime);
        } else {
            // The record time is written only when a new day starts, so it marks the first record
            // of the day rather than the latest one.
            SettingPrefs.getInstance().setFreeModeLastRecordTime(System.currentTimeMillis());
            SettingPrefs.getInstance().setListenDurationFreeMode(listenTime);
        }
    }

    public static void updateTriggerTime(boolean isClose) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(isClose, null, 380628592769573L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " updateTriggerTime: close:" + isClose);
        }
        if (isClose) {
            // Storing -1 makes isSwitcherOn and FreeModeVoiceTipUtil.isVoiceTipSwitchOn report off
            // until a later call stores a non-negative interval.
            SettingPrefs.getInstance().setFreeModeVoiceTriggerInterval(-1);
        } else {
            //配置拉回来的分钟数
            JSONObject configJson = RewardAdObleVelRecordManager.getInstance().getAdConfig(41);
            // A missing interval key gives 30. A configured negative value would also read as off
            // in isSwitcherOn.
            int minute = configJson.optInt("interval", 30);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("FreeModeVoiceGuideUtil", " updateTriggerTime: minute:" + minute);
            }
            SettingPrefs.getInstance().setFreeModeVoiceTriggerInterval(minute);

        }


    }

}
