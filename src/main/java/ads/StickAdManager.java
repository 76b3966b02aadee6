/*
 * Plays a short notice sound before a stick ad when free mode holds, and keeps the ad's flags and
 * info in the global variable store. startStickAd checks free mode and may mark the ad as shown in
 * the notification and change playback. It then reports two trace events, plays the notice, and in
 * the completion callback decides how playback resumes. The other methods are thin getters and
 * setters over store slots 233 to 237, so readers and writers of a flag must use the same slot.
 * Most methods first let a proxy check return its own result in place of the body.
 */
package ads;

import android.media.MediaPlayer;
import android.text.TextUtils;

import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import app.voice.VoicePlayer;

import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.server.FeeSupportServerUtils;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class StickAdManager {

    private static final String TAG = "StickAdCommonManager";

    /**
     * 免费模式下播放贴片广告提示音
     *
     * @param autoStart    播放完广告提示是否自动播放
     * @param ignoreScreen 为true时先设置通知栏显示贴片广告并更新播放状态
     * @return 不在免费模式时返回false
     */
    public static boolean startStickAd(final boolean autoStart, boolean ignoreScreen) {

        // When the proxy switch is set and the proxy reports support, its result is returned and
        // nothing below runs; most methods in this class open the same way.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(autoStart, ignoreScreen, null, 281870114829851L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }

        // The boolean returned by setClimaxEnabled(false) decides free mode here; false ends the
        // method with no ad, no trace and no sound.
        boolean freeMode = FeeSupportServerUtils.setClimaxEnabled(false);

        if (!freeMode) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logWarning(TAG, "user not int freemode , do nothing");
            return false;//如果不是免费模式，直接退出，不播广告
        }
        // With ignoreScreen, slot 235 is set to true first, then the audio session is released and
        // play mode 6 applied; without it, playback is left alone until the notice ends.
        if (ignoreScreen) {
            setStickAdShowInNotification(true);
            PlaybackServiceUtil.releaseAudioSession();
            PlaybackServiceUtil.setPlayMode(6);
        }


        // The playing song's mix id is sent as its decimal text, e.g. 215000 becomes "215000".
        String scidAlbumid = PlaybackServiceUtil.getCurrentMixId() + "";
        // svar1 records the path: "1" with ignoreScreen, "3" without. freeMode is always true at
        // this point because false returned above, so the freemode field is always "1".
        FunctionTraceTask functionTraceTask = new FunctionTraceTask(EasyTraceKeys2.STICK_AD_START)
                .setSvar1(ignoreScreen ? "1" : "3")
                .setScidAlbumid(scidAlbumid)
                .setCustom("freemode", freeMode ? "1" : "0");//免费模式是否开启成功
        EasyTraceReporter.reportDefault(functionTraceTask);

        // adId and posId stay empty when slot 237 is empty or not valid JSON, and optString yields
        // "" for a missing key, e.g. {"adId":"a1"} gives adId "a1" and posId "". The info trace is
        // sent in every case.
        String adInfo = getAdInfo();
        String adId = "";
        String posId = "";
        if (!TextUtils.isEmpty(adInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(adInfo);
                adId = jsonObject.optString("adId");
                posId = jsonObject.optString("posId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        functionTraceTask = new FunctionTraceTask(EasyTraceKeys2.STICK_AD_INFO)
                .setSvar1(adId)
                .setIvar1(posId);
        EasyTraceReporter.reportDefault(functionTraceTask);

        if (DebugLog.anyLogEnabled)
            DebugLog.logWarning(TAG, "start play audio/stick_ad_notice.mp3");

        // The sound plays asynchronously; the method returns true at once, and the resume logic
        // runs only when the player calls onCompletion.
        playAudio("audio/stick_ad_notice.mp3", new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(mp, this, 282939561702428L);
                    if (proxyResult.isSupported) return;
                }

                if (DebugLog.anyLogEnabled)
                    DebugLog.logWarning(TAG, "end play audio/stick_ad_notice.mp3");
                // When isFlag40False holds, playback is stopped through stopPlayback4 and slot 234
                // is left unchanged.
                if (CommonEnvManager.isFlag40False()) {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logWarning(TAG, "isForegroundDeFaultFalse");
                    if (DebugLog.anyLogEnabled) DebugLog.logWarning(TAG, "resumePlay");
                    PlaybackServiceUtil.stopPlayback4();
                } else {
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logWarningFormat(TAG, "setRollbackToListenPart(true), autoStart:%s", autoStart);
                    // Otherwise slot 234 is set before the play flags are applied at the current
                    // position; the first argument is true if autoStart was requested or something
                    // is already playing, e.g. autoStart false while playing still passes true.
                    setRollbackToListen(true);
                    PlaybackServiceUtil.setPlayFlags(autoStart || PlaybackServiceUtil.isPlayingNow(), false, PlaybackServiceUtil.getPlayPosition());
                }
            }
        });

        return true;
    }


    /**
     * Returns the raw JSON text in slot 237, or "" when unset; startStickAd parses adId and posId
     * from it.
     */
    public static String getAdInfo() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 281865819862554L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }

        return GlobalVariableAccess.getInstance().getStringOrDefault(237, "");
    }


    /**
     * 是否打开过Ad notice
     *
     * @return true|false
     */
    public static boolean isAdNoticeEnabled() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 281844345025565L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }

        // Slot 233, false when never written; setAdNoticeEnabled writes the same slot.
        return GlobalVariableAccess.getInstance().getBoolean(233, false);
    }

    public static boolean isStickAdDismissed() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 281852934960159L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }

        // Slot 236, false when never written; paired with setStickAdDismissed.
        return GlobalVariableAccess.getInstance().getBoolean(236, false);
    }

    public static boolean isStickAdShowInNotification() {


        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 281827165156377L);
            if (proxyResult.isSupported) return (boolean) proxyResult.result;
        }

        // Slot 235, false when never written; set by setStickAdShowInNotification, which
        // startStickAd calls when ignoreScreen is true.
        return GlobalVariableAccess.getInstance().getBoolean(235, false);
    }


    private static void playAudio(String name, MediaPlayer.OnCompletionListener onCompletionListener) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(name, onCompletionListener, null, 281874409797148L);
            if (proxyResult.isSupported) return;
        }

        // When the proxy handles the call, VoicePlayer is not reached.
        VoicePlayer.play(name, onCompletionListener);
    }

    public static void setAdNoticeEnabled(boolean enabled) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(enabled, null, 281848639992862L);
            if (proxyResult.isSupported) return;
        }

        GlobalVariableAccess.getInstance().setBoolean(233, enabled);
    }

    public static void setStickAdDismissed(boolean dismissed) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(dismissed, null, 281857229927960L);
            if (proxyResult.isSupported) return;
        }

        GlobalVariableAccess.getInstance().setBoolean(236, dismissed);
    }

    public static void setRollbackToListen(boolean val) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(val, null, 281840050058268L);
            if (proxyResult.isSupported) return;
        }


        // Slot 234 is read back by isRollbackToListen; the completion callback in startStickAd
        // sets it to true.
        GlobalVariableAccess.getInstance().setBoolean(234, val);
    }

    /** Slot 234: set when the notice sound ended and playback resumed (the player clears it on its next load). */
    public static boolean isRollbackToListen() {
        // Unlike the other accessors this one has no proxy check, so it always reads the store
        // directly.
        return GlobalVariableAccess.getInstance().getBoolean(234, false);
    }

    /** The player keeps auto start off while the stick ad shows, and when it was not asked to start. */
    public static boolean shouldBlockAutoStart(boolean autoStart, boolean adShowing) {
        // Only autoStart true with adShowing false returns false; the other three combinations
        // block.
        return adShowing || !autoStart;
    }

    public static void setStickAdShowInNotification(boolean show) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(show, null, 281831460123674L);
            if (proxyResult.isSupported) return;
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logInfoFormat(TAG, "setStickAdShowInNotification:%s", show);
        GlobalVariableAccess.getInstance().setBoolean(235, show);
    }
}
