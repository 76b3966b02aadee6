/*
 * Implements BaseOneKeyIncreaseVolume as a lazily built singleton driven by increaseVolume and
 * restoreVolume calls. A remote config string, parsed once at construction, decides whether a
 * speaker-output toast hint may appear and how many times in all; the number already shown is
 * persisted in DefaultPrefs. On repeated qualifying increaseVolume calls it either switches
 * one-key enhancement on directly or shows a VolumeBoostDialog. restoreVolume clears the press
 * counter, turns enhancement off below max volume and drops the dialog. The volumeCount and
 * guideDialog fields carry state between calls without synchronization.
 */
package app.core2;

import android.app.Dialog;
import android.content.Context;

import com.zaltatro.android.app.eq.onekey.BaseOneKeyIncreaseVolume;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import app.stats.EasyTraceReporter;
import app.delete.dialog.VolumeBoostDialog;
import app.user.CommonEnvManager;
import app.audio2.QualityTypeCheck;
import app.volume.OneKeyVolumeUtils;
import app.realtime.ConfigManager2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * des: 一键增强 - 音量最大 弹窗提示业务
 */
public class OneKeyVolumeGuide implements BaseOneKeyIncreaseVolume {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile OneKeyVolumeGuide instance;
    /**
     * Upper limit on total toast hints taken from config; it stays 0, so no hint appears, when the
     * config is missing or malformed.
     */
    private int maxShowCount;
    /**
     * Counts qualifying increaseVolume calls; it is reset when the dialog is shown and on every
     * restoreVolume that passes isAvailable.
     */
    private int volumeCount = 0;
    private boolean showGuide;
    /**
     * Created once and reused until restoreVolume sets it back to null.
     */
    private VolumeBoostDialog guideDialog;

    private OneKeyVolumeGuide() {
        loadConfig();
    }

    public static OneKeyVolumeGuide getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 237065015330331L);
            if (result.isSupported) {
                return (OneKeyVolumeGuide) result.result;
            }
        }
        if (instance == null) {
            synchronized (OneKeyVolumeGuide.class) {
                if (instance == null) {
                    instance = new OneKeyVolumeGuide();
                }
            }
        }
        return instance;
    }

    /**
     * Parses the config as "flag,count", e.g. "1,3" gives showGuide true and maxShowCount 3; any
     * other number of comma parts leaves both at their defaults.
     */
    private void loadConfig() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 237082195199519L).isSupported) {
            return;
        }
        // A positive count means the config was already parsed, so later calls skip the lookup.
        if (maxShowCount > 0) {
            return;
        }
        try {
            String config = ConfigManager2.getInstance().getConfig(CommonConfigKeys.playIncreaseVolumeGuide);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("onekey", "getIncreaseVolumeConfig:" + config);
            }
            if (StringUtils2.isNotEmpty(config)) {
                String[] arr = config.split(",");
                if (arr.length == 2) {
                    showGuide = "1".equals(arr[0]);
                    // A non-numeric count throws here and is caught below, leaving maxShowCount at
                    // 0 even though showGuide may already be set.
                    maxShowCount = Integer.valueOf(arr[1]);
                }
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
    }

    public boolean isAvailable() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 237077900232222L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return !QualityTypeCheck.isDisabled();
    }

    @Override
    public void increaseVolume(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 237069310297628L).isSupported) {
            return;
        }
        if (!isAvailable()) return;

        // All later steps require no wired headset, decoder support and a non-negative dialog
        // setting; otherwise only a log line is written.
        if (!SystemUtils.isWiredHeadsetOn2(context) && KGSystemUtil.isSupportedKugouDecoder() &&
                SettingPrefs.getInstance().getShowIncreaseVolumeDialog() >= 0) {
            int hasShowCount = DefaultPrefs.getInstance().getOnekeyIncreaseVolume();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("onekey", "mShowGuide=" + showGuide + ",hasShowCount=" + hasShowCount);
                DebugLog.logDebugPair("onekey",
                        "isSpeakerphoneOn=" + SystemUtils.isSpeakerOutput(context) +
                                ",当前播放状态：" + SystemUtils.getAudioOutputName());
                DebugLog.logDebugPair("onekey",
                        "isOpen：" + MusicFileQualityUtils.isOneKeyEnhanceOpen() +
                                " ,isShowVolumeDialog：" + SettingPrefs.getInstance().isShowIncreaseVolumeDialogOff());
            }

            // The hint needs config on, remaining quota, the app in the foreground and speaker
            // output.
            if (showGuide && hasShowCount < maxShowCount &&
                    KGSystemUtil.isAppOnForegroundDeFaultFalse() &&
                    SystemUtils.isSpeakerOutput(context)) {
                int volume = SystemUtils.getCurrentMusicVolume(context);
                int maxVolume = SystemUtils.getMaxMusicVolume(context);
                // The threshold is 80% of max as a float, e.g. max 15 gives 12.0, so volume 12
                // shows the toast and bumps the stored count while 11 does not.
                if (volume >= maxVolume * 0.8f) {
                    ToastUtil.showToast(context, "音量最大时\n再按两次可开启一键强音");
                    DefaultPrefs.getInstance().setOnekeyIncreaseVolume(hasShowCount + 1);
                }
            }

            // Only calls where isSameSize holds and enhancement is still off advance the counter.
            if (SystemUtils.isSameSize(context) && !MusicFileQualityUtils.isOneKeyEnhanceOpen()) {
                volumeCount++;
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("onekey",
                            "isOpen：" + MusicFileQualityUtils.isOneKeyEnhanceOpen() + ",mCount=" + volumeCount);
                }
                // From the second counted call, if auto-open is set and
                // DeviceInfoUtils.isIntervalElapsed(800L) passes, enhancement is switched on and a
                // trace with svar1 "1" is reported; the counter is not reset on this path.
                if (volumeCount > 1 && OneKeyVolumeUtils.isAutoOpenIncreaseVolume() && DeviceInfoUtils.isIntervalElapsed(800L)) {
                    MusicFileQualityUtils.setOneKeyEnhance(context, true, true);
                    EasyTraceReporter.reportDefault(new FunctionTraceTask(context, EasyTraceEvent.ONE_KEY_ENHANCE_DOUBLE_PRESS).setSvar1("1"));
                } else if (volumeCount > 1 && !MusicFileQualityUtils.isOneKeyEnhanceOpen() && !CommonEnvManager.isDialogShowing()) {
                    try {
                        // Resetting first means another two counted calls are needed before the
                        // dialog is offered again.
                        volumeCount = 0;
                        if (null == guideDialog) {
                            guideDialog = new VolumeBoostDialog(context, true);
                        }
                        guideDialog.show();
                    } catch (Throwable e) {
                        // Failures while building or showing the dialog are reported rather than
                        // thrown to the caller.
                        DebugLog.reportException(e);
                    }
                }
            }
        } else {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("onekey",
                        "isSupportedKugouDecoder: " + KGSystemUtil.isSupportedKugouDecoder());
            }
        }
    }

    @Override
    public void restoreVolume(Context context) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(context, this, 237073605264925L).isSupported) {
            return;
        }
        if (!isAvailable()) return;

        volumeCount = 0;
        if (context == null) return;

        // Enhancement is switched off only when the volume has been lowered below max; at max it
        // stays on.
        if (MusicFileQualityUtils.isOneKeyEnhanceOpen() && SystemUtils.getCurrentMusicVolume(context) < SystemUtils.getMaxMusicVolume(context)) {
            MusicFileQualityUtils.setOneKeyEnhance(context, false, true);
        }
        Dialog a = guideDialog;
        if (a != null && a.isShowing() == true) {
            guideDialog.dismiss();
        }
        // Dropping the reference makes the next offer build a fresh dialog with the context passed
        // at that time.
        guideDialog = null;
    }
}
