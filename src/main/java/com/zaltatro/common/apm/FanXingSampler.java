/*
 * Decides whether an APM event is kept, adding FX-specific rules on top of the base SamplePicker.
 * The singleton reads two stored percentages once, when it is built, and turns them into fixed
 * small and big pick decisions. shouldSample tries gray mode, then a special per-type config, then
 * the FX rules, then a per-event percent, and finally the normal pick state. It stops at the first
 * of these that gives a nonzero answer.
 */
package com.zaltatro.common.apm;

import android.content.Context;

import app.context2.AppState;
import app.sampling.SamplePicker;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;

public class FanXingSampler extends SamplePicker {
    private static volatile FanXingSampler fxPercentInitial;
    /**
     * Both flags are drawn once in the constructor and never redrawn.
     */
    private boolean isPickedUpFxBig;
    private boolean isPickedUpFxSmall;

    private FanXingSampler() {
        // ErrorReporter is initialised before initFanXing runs its reads.
        super(CommonConfigKeys.sampleApm, CommonConfigKeys.sampleApmSpecial);
        ErrorReporter.init();
        initFanXing();
    }

    /**
     * Returns 0 when the key is absent or any exception is thrown; initFanXing treats 0 as "use
     * the default". Mode 0 is Context.MODE_PRIVATE.
     */
    private float readFxPercent(String fx_key) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fx_key, this, 528719064270389L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }
        float result = 0f;
        try {
            Context context = AppState.getContext();
            result = context.getSharedPreferences("fx_apm", 0).getFloat(fx_key, 0f);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return result;
    }

    /**
     * Double-checked locking on the class object; the volatile field lets other threads see the
     * fully built sampler.
     */
    public static FanXingSampler getInstance() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 528710474335795L);
            if (result.isSupported) {
                return (FanXingSampler) result.result;
            }
        }
        if (fxPercentInitial == null) {
            synchronized (com.zaltatro.common.apm.FanXingSampler.class) {
                if (fxPercentInitial == null) {
                    fxPercentInitial = new FanXingSampler();
                }
            }
        }
        return fxPercentInitial;
    }

    private void initFanXing() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 528714769303092L).isSupported) {
            return;
        }
        float fxPercentsmall = readFxPercent("fx_apm_percent_small");
        float fxPercentbig = readFxPercent("fx_apm_percent_big");
        if (DebugLog.debugEnabled) {
            DebugLog.logWarning(tag, "initFanXing fxPercentsmall@" + fxPercentsmall + ", fxPercentbig@" + fxPercentbig);
        }
        // A stored 0 means 20% for small and 100% for big. Example: small 0 and big 30 draw small
        // at 20%. If small is picked, big is true without a draw; otherwise big is drawn at 30%.
        isPickedUpFxSmall = SystemUtils.isPickedByPercent(fxPercentsmall == 0f ? 20f : fxPercentsmall);
        isPickedUpFxBig = isPickedUpFxSmall ? true :
                SystemUtils.isPickedByPercent(fxPercentbig == 0f ? 100f : fxPercentbig);

        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(tag, "initFanXing isPickedUpFxBig@" + isPickedUpFxBig + ", isPickedUpFxSmall@" + isPickedUpFxSmall);
        }
    }

    /**
     * 返回1，不丢，返回-1丢
     */
    private int onPushApmStatic(ApmDataParams data) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(data, this, 528723359237686L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Besides 1 and -1, it returns 0 for null or non-FX keys, which tells shouldSample to try
        // its own fallbacks.
        final String key = data.getKey();
        if (DebugLog.debugEnabled) {
            DebugLog.logErrorPair(tag, "onPushApmStatic -FX" + key + "isPickedUpFxSmall" + isPickedUpFxSmall + "isPickedUpFxBig" + isPickedUpFxBig);
        }
        if (key == null || !key.contains("APM_FX_")) {
            return 0;
        }
        // Created here so the puts below always have a map.
        if (data.externalParams == null) {
            data.externalParams = new HashMap<>();
        }
        // A per-event percent overrides the cached flags, and samplerate records that percent even
        // when the event is dropped.
        if (data.pickupPercent >= 0f) {
            boolean picked = isPickedByPercent(data.pickupPercent);
            data.externalParams.put("samplerate", String.valueOf(data.pickupPercent));
            return picked ? 1 : -1;
        }
        // Uses the cached decision; samplerate is written as "100" only when the event is kept.
        if (data.typeInfo.isFxSmall()) {
            if (isPickedUpFxSmall) {
                data.externalParams.put("samplerate", "100");
            }
            return isPickedUpFxSmall ? 1 : -1;
        } else {
            if (isPickedUpFxBig) {
                data.externalParams.put("samplerate", "100");
            }
            return isPickedUpFxBig ? 1 : -1;
        }
    }

    boolean shouldSample(ApmDataParams params) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(params, this, 528727654204983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final String type = String.valueOf(params.type);
        // Gray mode bypasses every other rule.
        if (isGrayMode()) {
            return isGrayPicked();
        }
        String logtext = "type@" + type;
        // A special state of 0 means no config exists for this type.
        int pickState = getSpecialPickState(type);
        if (0 == pickState) {
            logtext += "no config;";
            pickState = onPushApmStatic(params);
            if (0 == pickState) {
                logtext += "is not fx;";
                // A negative pickupPercent means none was given, so the normal pick state decides.
                if (params.pickupPercent >= 0) {
                    pickState = isPickedByPercent(params.pickupPercent) ? 1 : -1;
                } else {
                    pickState = getNormalPickState();
                }
            }
        }
        logtext += "is retPick@" + pickState;
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack(tag, logtext);
        }
        // 1 keeps and -1 drops; any other value is reported and treated as a drop.
        if (1 == pickState) {
            return true;
        } else if (-1 == pickState) {
            return false;
        } else {
            ErrorReporter.report("retPick@" + pickState);
        }
        return false;
    }
}
