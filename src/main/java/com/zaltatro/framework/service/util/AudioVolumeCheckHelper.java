/*
 * Checks, while music is playing, whether playback is effectively inaudible, and then prompts the
 * user with a broadcast dialog request or a toast. checkVolume is the entry point: it checks the
 * remote config and the play state, then posts instruction 2 or 1 to a WorkScheduler after 500 ms.
 * The scheduler's handler runs doCheckOppoVolume or doCheckWorkThread. The first compares the
 * in-app volume scale across repeated calls; the second samples the playing audio session with a
 * Visualizer and turns the averaged RMS into decibels. Both rate-limit through the last-dialog
 * timestamp in SharedPreferencesForeProcess, and VolumeCheckConfig parses the thresholds once and
 * caches them.
 */
package com.zaltatro.framework.service.util;

import android.content.Context;
import android.content.Intent;
import android.media.audiofx.Visualizer;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class AudioVolumeCheckHelper {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static AudioVolumeCheckHelper instance;

    /**
     * Volume scale seen by the previous doCheckOppoVolume call that got past its gates; it starts
     * at 0.0f, and an unchanged value between two such calls is one condition for the prompt.
     */
    private float lastOppoVolume;
    /**
     * Instruction 2 runs the scale-comparison check and instruction 1 runs the waveform
     * measurement; checkVolume posts them and other values are ignored.
     */
    private final WorkScheduler scheduler = new WorkScheduler("AudioVolumeCheckHelper") {
        @Override
        public void handleInstruction(WorkInstruction instruction) {
            // When the SwordProxy switch is set and the proxy reports the call as supported, the
            // normal body is skipped; the same guard opens every method in both files, and
            // value-returning ones return the proxy's result instead.
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(instruction, this, 335183543133728L).isSupported) {
                return;
            }
            if (instruction.what == 2) {
                AudioVolumeCheckHelper.invokeOppoCheck(AudioVolumeCheckHelper.this);
            } else if (instruction.what == 1) {
                AudioVolumeCheckHelper.invokeWorkThreadCheck(AudioVolumeCheckHelper.this, AppState.getContext());
            }
        }
    };
    /**
     * Counts doCheckOppoVolume calls that passed the interval and system-volume gates; it is reset
     * only when that method shows the prompt.
     */
    private int increaseVolumeCount = 0;

    /**
     * Reads each byte as unsigned 8-bit PCM centred on 128, maps it to about -1..1, and returns
     * the root mean square; all-128 input gives 0, and an empty array gives 0/0, which is NaN.
     */
    private double calculateRms(byte[] samples) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(samples, this, 341608814304288L);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        double sum = 0.0d;
        for (byte sample : samples) {
            // Worked values: byte 0x80 (128) gives 0, byte 0x00 gives -1.0, byte 0xFF (255) gives
            // 127/128 ≈ 0.992; the mask stops Java's signed byte from flipping the sign.
            double normalized = ((sample & 0xff) - 128) / 128.0d;
            sum += normalized * normalized;
        }
        return Math.sqrt(sum / samples.length);
    }

    private void doCheckOppoVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341617404238882L).isSupported) {
            return;
        }
        float volumeScale = SystemUtils.getVolumeScale();
        // A scale of zero or less shows the dialog at once, bypassing the interval gate, the
        // counter and the lastOppoVolume update.
        if (volumeScale <= 0.0f) {
            showVolumeDialog();
            return;
        }
        long lastMuteVolumeDialogTime = SharedPreferencesForeProcess.getLastMuteVolumeDialogTime();
        // intervalSec is in seconds, so the default 43200 becomes 43,200,000 ms (12 h); Math.abs
        // also blocks the prompt when the stored time lies ahead of the current clock by less than
        // the interval.
        if (Math.abs(System.currentTimeMillis() - lastMuteVolumeDialogTime) < VolumeCheckConfig.getIntervalSec(VolumeCheckConfig.getConfig()) * 1000) {
            log("[doCheckOppoVolume] interval no-pass. return");
            return;
        }
        int maxMusicVolume = SystemUtils.getMaxMusicVolume(AppState.getContext());
        // minCheckVolume is a percentage of the maximum stream volume: with 50 and a maximum of 15
        // the limit is 7.5, so volume 7 returns here and 8 continues.
        if (SystemUtils.getCurrentMusicVolume(AppState.getContext()) < VolumeCheckConfig.getMinCheckVolume(VolumeCheckConfig.getConfig()) * maxMusicVolume * 1.0f / 100.0f) {
            log("[doCheckOppoVolume] system volume is low return..");
            return;
        }
        this.increaseVolumeCount++;
        log("[doCheckOppoVolume] increaseVolumeCount: " + this.increaseVolumeCount + ",mLastOppoVolume: " + this.lastOppoVolume + ", curOppoVolume:" + volumeScale);
        // All three must hold: at least minAddCount passes (default 3), the same scale as last
        // time, and the scale in percent below minKgVolume, e.g. 0.2 gives 20, which is below the
        // default 30.
        if (this.increaseVolumeCount >= VolumeCheckConfig.getMinAddCount(VolumeCheckConfig.getConfig()) && this.lastOppoVolume == volumeScale && volumeScale * 100.0f < VolumeCheckConfig.getMinKgVolume(VolumeCheckConfig.getConfig())) {
            log("[doCheckOppoVolume] showHintDialog way2..");
            this.increaseVolumeCount = 0;
            showVolumeDialog();
        }
        // Stored after every call that reaches this point, including the one that showed the
        // dialog, so the next comparison uses this call's scale.
        this.lastOppoVolume = volumeScale;
    }

    private void doCheckWorkThread(Context context) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(context, this, 341625994173476L).isSupported) {
            return;
        }
        int maxMusicVolume = SystemUtils.getMaxMusicVolume(context);
        int currentMusicVolume = SystemUtils.getCurrentMusicVolume(context);
        // Same percentage gate as in doCheckOppoVolume, applied before the costly measurement.
        if (currentMusicVolume < VolumeCheckConfig.getMinCheckVolume(VolumeCheckConfig.getConfig()) * maxMusicVolume * 1.0f / 100.0f) {
            log("[doCheckWorkThread] system volume is low..");
            return;
        }
        final String toastText = VolumeCheckConfig.getToastText(VolumeCheckConfig.getConfig());
        // Blocks the calling thread for about 200 ms plus captureDuration (default 2000 ms) while
        // the Visualizer samples.
        final double calculateDb = calculateDb();
        log("[doCheckWorkThread]  current volumeDb=" + calculateDb);
        // The negated comparison also treats NaN as too quiet. With the default miniDB of negative
        // infinity, only a -Infinity result (all-silent frames) or NaN triggers the prompt. The
        // 0.0 returned after a capture exception counts as loud enough.
        if (!(calculateDb > VolumeCheckConfig.getMiniDB(VolumeCheckConfig.getConfig()))) {
            log("[doCheckWorkThread] \u68c0\u6d4b\u5230\u58f0\u97f3\u8fc7\u5c0f\uff01\uff01\uff01");
            long lastMuteVolumeDialogTime = SharedPreferencesForeProcess.getLastMuteVolumeDialogTime();
            if (Math.abs(System.currentTimeMillis() - lastMuteVolumeDialogTime) < VolumeCheckConfig.getIntervalSec(VolumeCheckConfig.getConfig()) * 1000) {
                log("[doCheckWorkThread] interval no-pass. return");
                return;
            }
            // With this switch on, the broadcast dialog is used instead, and showVolumeDialog
            // stamps the timestamp itself.
            if (PlayConfigUtil.instance.isSafeAllowed("oldShowVolumeDialog")) {
                showVolumeDialog();
                return;
            }
            // The toast and the mute report are posted to the IO thread; the timestamp below is
            // written right after posting, not after the toast appears.
            ThreadUtils2.runOnIoThread(new Runnable() {
                @Override
                public void run() {
                    AudioVolumeCheckHelper.logMessage("[doCheckWorkThread] !!!toast" + toastText);
                    ToastUtil.show(context, toastText);
                    PlayTraceReporter.INSTANCE.reportMuteVolume(currentMusicVolume, maxMusicVolume, calculateDb, VolumeCheckConfig.getMiniDB(VolumeCheckConfig.getConfig()));
                }
            });
            SharedPreferencesForeProcess.setLastMuteVolumeDialogTime(System.currentTimeMillis());
            return;
        }
        log("[doCheckWorkThread] volume is OK");
    }

    /**
     * Lazy creation without locking; the scheduler and counters live in the single instance
     * returned here.
     */
    public static AudioVolumeCheckHelper getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 341600224369190L);
            if (result.isSupported) {
                return (AudioVolumeCheckHelper) result.result;
            }
        }
        if (instance == null) {
            instance = new AudioVolumeCheckHelper();
        }
        return instance;
    }

    /**
     * Attaches a Visualizer to the player's audio session and waits 200 ms. It then reads a
     * waveform every 100 ms until captureDuration has passed and returns 20·log10 of the mean
     * per-frame RMS. Examples: a mean RMS of 1.0 gives 0 dB, 0.1 gives -20 dB and 0 gives
     * -Infinity. Any Exception gives 0.0.
     */
    private double calculateDb() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 341604519336487L);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        Visualizer visualizer = null;
        boolean enabled = false;
        double avgDb = 0.0d;
        try {
            try {
                int sessionId = PlaybackServiceUtil.getSessionId();
                log("[startCapture]: audioSessionId=" + sessionId);
                // A non-positive id is only logged; the Visualizer is still created with it, and
                // if that throws, the catch below returns 0.0.
                if (sessionId <= 0) {
                    log("[startCapture] audioSessionId <= 0");
                }
                visualizer = new Visualizer(sessionId);
                // Index 1 of getCaptureSizeRange is the largest supported capture size.
                visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                // Mode 1 is Visualizer.SCALING_MODE_AS_PLAYED, so the waveform follows the played
                // level instead of being normalised, which the loudness threshold depends on.
                visualizer.setScalingMode(1);
                log("[startCapture] calculateDb start");
                visualizer.setEnabled(true);
                // Tells both cleanup paths whether setEnabled(false) is needed before release.
                enabled = true;
                byte[] waveform = new byte[visualizer.getCaptureSize()];
                SystemClock.sleep(200L);
                // Deadline on the monotonic clock; if captureDuration is zero or negative, the
                // loop never runs and avgDb stays 0.0.
                long elapsedRealtime = SystemClock.elapsedRealtime() + VolumeCheckConfig.getCaptureDuration(VolumeCheckConfig.getConfig());
                double rmsSum = 0.0d;
                long sampleCount = 0;
                // averages the RMS of each captured waveform and converts it to dB
                while (SystemClock.elapsedRealtime() < elapsedRealtime) {
                    visualizer.getWaveForm(waveform);
                    rmsSum += calculateRms(waveform);
                    sampleCount++;
                    // Averages per-frame RMS values rather than all samples: frames at 0.1 and 0.3
                    // give 0.2, so about -13.98 dB; avgDb is recomputed each pass and the last
                    // value is returned.
                    double avgRms = rmsSum / sampleCount;
                    avgDb = 20.0d * Math.log10(avgRms);
                    if (DebugLog.anyLogEnabled) {
                        log("calculateDb2: " + avgDb + ",avgRms=" + avgRms);
                    }
                    SystemClock.sleep(100L);
                }
                log("[startCapture] final calculated avgDb=" + avgDb);
            } catch (Exception e) {
                // The log records whether RECORD_AUDIO is granted next to the stack trace, then
                // the Visualizer is released before returning 0.0.
                log("[startCapture] \u51fa\u73b0\u5f02\u5e38,hasPermission=" + KGPermission.hasPermissions(AppState.getContext(), "android.permission.RECORD_AUDIO") + "\n" + Log.getStackTraceString(e));
                if (visualizer != null) {
                    try {
                        if (enabled) {
                            visualizer.setEnabled(false);
                        }
                        visualizer.release();
                    } catch (Throwable th2) {
                    }
                }
                return 0.0d;
            }
        } catch (Throwable th) {
            if (visualizer != null) {
                try {
                    if (enabled) {
                        visualizer.setEnabled(false);
                    }
                    visualizer.release();
                } catch (Throwable th3) {
                }
            }
            throw th;
        }
        // Normal-path release; failures here are ignored so the measured value is still returned.
        try {
            visualizer.setEnabled(false);
            visualizer.release();
        } catch (Throwable th) {
        }
        return avgDb;
    }

    private static void log(String message) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(message, null, 341630289140773L).isSupported) {
            return;
        }
        DebugLog.logDebugPairWithMethodInfo("AudioVolumeCheckHelper", message);
    }

    /**
     * Broadcasts the dialog action with the configured text as "msg" and stamps the last-dialog
     * time, which arms the interval gate in checkVolume and both check methods.
     */
    private void showVolumeDialog() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341621699206179L).isSupported) {
            return;
        }
        Intent intent = new KGIntent("com.zaltatro.android.action.show.oppo_volume.dialog");
        intent.putExtra("msg", VolumeCheckConfig.getToastText(VolumeCheckConfig.getConfig()));
        BroadcastUtils.sendBroadcast(intent);
        SharedPreferencesForeProcess.setLastMuteVolumeDialogTime(System.currentTimeMillis());
    }

    public void checkVolume() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 341613109271585L).isSupported) {
            return;
        }
        // isVolumeCheckEnabled also loads the cached config on first use.
        if (!VolumeCheckConfig.isVolumeCheckEnabled()) {
            log("[check] config is disable. return");
            return;
        }
        if (!PlaybackServiceUtil.isPlayingNow()) {
            log("[check] not playing. return");
            return;
        }
        // This path skips the interval gate here because doCheckOppoVolume applies its own;
        // removing pending instructions first collapses calls made within 500 ms into one run.
        if (PlayConfigUtil.instance.isSafeAllowed("checkVolumeWay2")) {
            this.scheduler.removeInstructions(2);
            this.scheduler.sendEmptyInstructionDelayed(2, 500L);
            return;
        }
        long lastMuteVolumeDialogTime = SharedPreferencesForeProcess.getLastMuteVolumeDialogTime();
        if (Math.abs(System.currentTimeMillis() - lastMuteVolumeDialogTime) < VolumeCheckConfig.getIntervalSec(VolumeCheckConfig.getConfig()) * 1000) {
            log("[check] interval no-pass. return");
            return;
        }
        // Same collapsing for the waveform check, which is reached only after the interval gate
        // above.
        this.scheduler.removeInstructions(1);
        this.scheduler.sendEmptyInstructionDelayed(1, 500L);
    }

    /**
     * Static bridges through which the anonymous scheduler and Runnable reach the private methods
     * and log.
     */
    static void invokeWorkThreadCheck(AudioVolumeCheckHelper audioVolumeCheckHelper, Context context) {
        audioVolumeCheckHelper.doCheckWorkThread(context);
    }

    static void invokeOppoCheck(AudioVolumeCheckHelper audioVolumeCheckHelper) {
        audioVolumeCheckHelper.doCheckOppoVolume();
    }

    static void logMessage(String message) {
        log(message);
    }

    /**
     * Holds the thresholds parsed from remote config; the static getters take the instance, and
     * callers pass getConfig() each time.
     */
    public static class VolumeCheckConfig {
        private static VolumeCheckConfig instance;
        /**
         * Capture window for calculateDb in milliseconds.
         */
        private final long captureDuration;
        private final String enableBrand;
        private final int enabled;
        /**
         * Minimum gap between prompts, in seconds.
         */
        private final long intervalSec;
        /**
         * dB threshold for doCheckWorkThread; negative infinity when unset or given as -999.
         */
        private final double miniDB;
        private String toastText;
        private int miniSdk;
        /**
         * Percentage of the maximum stream volume below which no check is made.
         */
        private int minCheckVolume;
        private int minAddCount;
        /**
         * Percentage compared with the volume scale times 100 in doCheckOppoVolume.
         */
        private int minKgVolume;

        public VolumeCheckConfig(int enabled, String enableBrand, long intervalSec, long captureDuration, double miniDB, String toastText, int miniSdk, int minCheckVolume, int minAddCount, int minKgVolume) {
            this.enabled = enabled;
            this.enableBrand = enableBrand;
            this.intervalSec = intervalSec;
            this.captureDuration = captureDuration;
            this.miniDB = miniDB;
            this.toastText = toastText;
            this.miniSdk = miniSdk;
            this.minCheckVolume = minCheckVolume;
            this.minAddCount = minAddCount;
            this.minKgVolume = minKgVolume;
        }

        static long getCaptureDuration(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.captureDuration;
        }

        static long getIntervalSec(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.intervalSec;
        }

        static int getMinAddCount(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.minAddCount;
        }

        static int getMinCheckVolume(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.minCheckVolume;
        }

        static int getMinKgVolume(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.minKgVolume;
        }

        static double getMiniDB(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.miniDB;
        }

        static String getToastText(VolumeCheckConfig volumeCheckConfig) {
            return volumeCheckConfig.toastText;
        }

        /**
         * Delegates to loadConfig, which returns the cached instance after the first build.
         */
        static VolumeCheckConfig getConfig() {
            return loadConfig();
        }

        /**
         * Returns true only when the "AudioVolumeCheck" switch allows it, enable is 1,
         * SystemUtils.getOppoVolumeState() returns 1, the brand matches, and the SDK is at least
         * miniSdk; with the default 33, an API 32 device gets false.
         */
        public static boolean isVolumeCheckEnabled() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 335866442943527L);
                if (result.isSupported) {
                    return ((Boolean) result.result).booleanValue();
                }
            }
            PlayConfigUtil playConfigUtil = PlayConfigUtil.instance;
            if (!playConfigUtil.isSafeAllowed("AudioVolumeCheck")) {
                return false;
            }
            if (getConfig().enabled != 1) {
                if (DebugLog.anyLogEnabled) {
                    log("isEnable!=1 return false");
                    return false;
                }
                return false;
            } else if (SystemUtils.getOppoVolumeState() != 1) {
                if (DebugLog.anyLogEnabled) {
                    log("isOppoKGVolumeNotOpen return false");
                    return false;
                }
                return false;
            } else {
                String brands = getConfig().enableBrand;
                // A substring test on the comma-separated list: "oneplus" matches through its
                // uppercased form, and any brand that is a substring of the list also matches.
                if (brands.contains(Build.BRAND) || brands.contains(Build.BRAND.toUpperCase())) {
                    if (getConfig().miniSdk > Build.VERSION.SDK_INT) {
                        AudioVolumeCheckHelper.logMessage("\u7cfb\u7edf\u7248\u672c\u4f4e");
                        return false;
                    }
                    return true;
                }
                return false;
            }
        }

        private static VolumeCheckConfig loadConfig() {
            double miniDB;
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(null, 335862147976230L);
                if (result.isSupported) {
                    return (VolumeCheckConfig) result.result;
                }
            }
            VolumeCheckConfig volumeCheckConfig = instance;
            if (volumeCheckConfig != null) {
                return volumeCheckConfig;
            }
            int enable = 1;
            // Twelve hours is 43200 seconds, the same default the JSON parse uses for intervalSec.
            long seconds = TimeUnit.HOURS.toSeconds(12L);
            AudioVolumeCheckHelper.logMessage("intervalSec: " + seconds);
            ConfigKey configKey = new ConfigKey("listen.player.config.sys_mute_check");
            double parsedMiniDB = Double.NEGATIVE_INFINITY;
            String configValue = ConfigManager2.getInstance().getValue(configKey);
            // A missing or empty value keeps every default below, and miniDB becomes negative
            // infinity.
            boolean isEmpty = TextUtils.isEmpty(configValue);
            String brand = "OPPO,ONEPLUS,REALME";
            long captureDuration = 2000;
            int minSdk = 33;
            int minCheckVolume = 50;
            String toastText = "\u70b9\u51fb\u3010\u7cfb\u7edf\u97f3\u91cf\u6761\u3011\u4e0b\u65b9\u3010\u8bbe\u7f6e\u3011\n\u8c03\u8282\u9177\u72d7\u97f3\u91cf";
            int minAddCount = 3;
            int minKgVolume = 30;
            if (!isEmpty) {
                try {
                    JSONObject jSONObject = new JSONObject(configValue);
                    enable = jSONObject.optInt("enable", 1);
                    long parsedInterval = jSONObject.optLong("intervalSec", 43200L);
                    brand = jSONObject.optString("brand", "OPPO,ONEPLUS,REALME");
                    // A missing key also yields negative infinity, the same as the -999 case
                    // below.
                    parsedMiniDB = jSONObject.optDouble("miniDB", Double.NEGATIVE_INFINITY);
                    toastText = jSONObject.optString("toastText", "\u70b9\u51fb\u3010\u7cfb\u7edf\u97f3\u91cf\u6761\u3011\u4e0b\u65b9\u3010\u8bbe\u7f6e\u3011\n\u8c03\u8282\u9177\u72d7\u97f3\u91cf");
                    captureDuration = jSONObject.optLong("captureDuration", 2000L);
                    minSdk = jSONObject.optInt("minsdk", 33);
                    int checkVolume = jSONObject.optInt("minCheckVolume", 50);
                    int addCount = jSONObject.optInt("minAddCount", 3);
                    int kgVolume = jSONObject.optInt("minKGVolume", 30);
                    // -999 in the config means no lower dB limit
                    if (parsedMiniDB == -999.0d) {
                        minAddCount = addCount;
                        minKgVolume = kgVolume;
                        minCheckVolume = checkVolume;
                        miniDB = Double.NEGATIVE_INFINITY;
                        seconds = parsedInterval;
                    } else {
                        minAddCount = addCount;
                        minKgVolume = kgVolume;
                        minCheckVolume = checkVolume;
                        miniDB = parsedMiniDB;
                        seconds = parsedInterval;
                    }
                } catch (Exception e) {
                    AudioVolumeCheckHelper.logMessage("\u521d\u59cb\u5316\u914d\u7f6e\u5f02\u5e38" + Log.getStackTraceString(e));
                    miniDB = parsedMiniDB;
                    minKgVolume = 30;
                }
            } else {
                miniDB = Double.NEGATIVE_INFINITY;
            }
            if (DebugLog.anyLogEnabled) {
                // With debug logging on, the interval is capped at 50 seconds, e.g. 43200 becomes
                // 50.
                seconds = Math.min(50L, seconds);
            }
            // The cache is only assigned here and nothing in this class clears it, so later config
            // changes are not seen by this process.
            instance = new VolumeCheckConfig(enable, brand, seconds, captureDuration, miniDB, toastText, minSdk, minCheckVolume, minAddCount, minKgVolume);
            if (DebugLog.anyLogEnabled) {
                AudioVolumeCheckHelper.logMessage("init config:" + instance.toString());
            }
            return instance;
        }

        @Override
        public String toString() {
            // minCheckVolume, minAddCount and minKgVolume are not included in this text.
            return "Config{isEnable=" + this.enabled + ", enableBrand='" + this.enableBrand + "', interval=" + this.intervalSec + ", miniDB=" + this.miniDB + ", miniSDK=" + this.miniSdk + ", captureDuration=" + this.captureDuration + ", toastText='" + this.toastText + "'}";
        }
    }
}
