/*
 * Reads a JSON guide configuration for play errors from the realtime config key
 * playToastOptPlayerPage, caches it in a static field, and uses its two thresholds to gate a toast
 * and a guide. Both gates compare PlayConfigUtil's mid-hundred result against a threshold, and the
 * guide also requires the toast gate. Debug builds open both gates. Each method first defers to
 * SwordProxy when it reports the call as supported.
 */
package com.zaltatro.android.app.player.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;

public class PlayErrorConfigUtils {

    public static GuideConfig getGuideConfig() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 261988710920222L);
            if (proxyResult.isSupported) {
                return (GuideConfig) proxyResult.result;
            }
        }
        // Parsing is tried only while the cache is empty; an exception is reported and falls
        // through to the default below.
        if (guideConfig == null) {
            try {
                String config = ConfigManager2.getInstance().getConfig(CommonConfigKeys.playToastOptPlayerPage);
                if (DebugLog.isDebug) {
                    DebugLog.logVerbose("KGPlayerManager", "getGuideConfig: " + config);
                }
                if (!StringUtils2.isEmpty(config)) {
                    // Gson maps the JSON keys "open", "jump" and "e1" to "e3" onto the annotated
                    // fields; the other fields match by their own names.
                    guideConfig = new Gson().fromJson(config, GuideConfig.class);
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
        // An empty config or failed parse caches a default with both thresholds 0, so a result
        // must be below 0 to pass, and the config is not read again.
        if (guideConfig == null) guideConfig = new GuideConfig();
        return guideConfig;
    }

    /**
     * 开关是否打开
     */
    public static boolean shouldShowToast() {
        //阈值小于头部配置的最大阈值
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 261993005887519L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Strict less-than: with optToastMid 30, a result of 29 passes and 30 fails.
        return PlayConfigUtil.instance.getMidHundredResult() < getGuideConfig().optToastMid
                || DebugLog.isDebug;
    }

    /**
     * 开关是否打开
     */
    public static boolean shouldShowGuide() {
        //阈值小于头部配置的最大阈值
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 261997300855320L);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
        }
        // Because && binds tighter than ||, debug alone returns true; otherwise both gates must
        // hold, e.g. thresholds 50 and 20 with result 30 show the toast but not the guide.
        return shouldShowToast()
                && PlayConfigUtil.instance.getMidHundredResult() < getGuideConfig().showGuideMid
                || DebugLog.isDebug;
    }

    /**
     * Filled lazily by getGuideConfig and never cleared here.
     */
    private static GuideConfig guideConfig;

    public static class GuideConfig implements PtcBaseEntity {
        @SerializedName("open")
        public int optToastMid;
        @SerializedName("jump")
        public int showGuideMid;
        /**
         * These initializers run for the default instance and, since Gson uses the no-arg
         * constructor, for parsed ones too, so keys missing from the JSON keep these values.
         */
        @SerializedName("e1")
        public String idIOError = "2087";
        @SerializedName("e2")
        public String idBrokenFile = "2089";
        @SerializedName("e3")
        public String idServerError = "2091";

        public String ioErrorHint =
                AppState.getContext().getString(R.string.info_play_error_io);

        public String sid = "518";
        public String defaultUrl = "https://h5.feedback.example/apps/newAppFeedback/FeedbackHome/build/question.html?&plat=8000&fbStyle=1&sid=518&disselect=1&version=";
    }
}
