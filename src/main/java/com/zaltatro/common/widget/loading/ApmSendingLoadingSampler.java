/*
 * Decides, once per sampling period, whether this device is picked for the loading APM sample, and
 * keeps that decision in LoadingSharedPreference. getInstance builds one shared sampler per
 * process and sets up LoadInfoSampler at the same time. shouldSample reads the saved sample time
 * and pick through the fetch methods. When nothing is saved or the saved time is stale, it draws
 * again with pickNormal and writes both values back through the save methods. Every method first
 * offers the call to SwordProxy; when switches6 is set and the proxy reports support, the proxy's
 * result is used instead of the local code.
 */
package com.zaltatro.common.widget.loading;

import android.content.Context;

import androidx.annotation.IntRange;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.sampling.BaseSampler;

import loadinfo.LoadInfoSampler;

public class ApmSendingLoadingSampler extends BaseSampler {
    private static final String TAG = "ApmSendingLoadingSample";
    /**
     * Volatile so the double-checked locking in getInstance publishes the fully built object to
     * other threads.
     */
    private static volatile ApmSendingLoadingSampler instance;
    /**
     * Context from the first getInstance call; contexts passed by later callers are ignored.
     */
    private final Context context;
    /**
     * In-memory copy of the saved sample time; -2 means not yet read, and any value below 1 means
     * no time is stored.
     */
    private long nextSampleTime = -2;
    /**
     * Cached pick: 1 picked, 0 not picked, negative means not yet read from preferences.
     */
    private int sampleState = -2;

    private ApmSendingLoadingSampler(Context context) {
        // Hands the base class the loading-delay config key and TAG; the second argument is passed
        // as null.
        super(CommonConfigKeys.loadingDelayComm, null, TAG);
        this.context = context;
    }

    public static ApmSendingLoadingSampler getInstance(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 554192515682864L);
            if (result.isSupported) {
                return (ApmSendingLoadingSampler) result.result;
            }
        }
        // The unlocked test skips locking once the instance exists, and the locked test stops two
        // racing threads from each building one. LoadInfoSampler is initialised only on that first
        // creation.
        if (instance == null) {
            synchronized (ApmSendingLoadingSampler.class) {
                if (instance == null) {
                    ApmSendingLoadingSampler tempInstance = new ApmSendingLoadingSampler(context);
                    instance = tempInstance;
                    LoadInfoSampler.getInstance(context);
                }
            }
        }
        return instance;
    }

    public boolean shouldSample() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554231170389041L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        boolean picked = false;
        // 读取采样时间
        if (nextSampleTime < 1) {
            nextSampleTime = fetchNormalSamplerTime();
        }
        // 判断采样的是否在未来的时间
        if (nextSampleTime > System.currentTimeMillis()) {
            // 保存采样时间为-1
            saveNormalSamplerTime(-1);
            return false;
        }
        // 缓存答案是否是旧本的
        boolean isCacheOld = isStale(nextSampleTime);
        // Example: a saved time of 0 or -1 triggers a new draw; the current time is saved first,
        // then the pick is stored as 1 or 0 in both the field and preferences.
        if (nextSampleTime < 1 || isCacheOld) {
            // 没有保存过采样数据/采样的是旧本的
            // 保存采样时间
            saveNormalSamplerTime(nextSampleTime = System.currentTimeMillis());
            // 抽取答案
            picked = pickNormal();
            saveNormalPick(sampleState = picked ? 1 : 0);
        } else {
            // 本次篮子中已取样且无需重新抽样，直接读取缓存
            if (sampleState < 0) sampleState = fetchNormalPick();
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "picked:" + (sampleState == 1));
        }
        // Any state other than 1, including a negative value read from preferences, counts as not
        // picked.
        return sampleState == 1;
    }

    @Override
    public boolean isGrayMode() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554235465356338L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Grey mode is off unless the proxy answers otherwise.
        return false;
    }

    /**
     * Each fetch and save method below maps one base-class slot onto its Apm-specific
     * LoadingSharedPreference entry.
     */
    @Override
    public long fetchNormalSamplerTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554213990519349L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getNormalSamplerTimeApm();
    }

    @Override
    public int fetchNormalPick() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554222580453943L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getSamplerNormalUserApm();
    }

    @Override
    public String fetchTypeCache() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554205400584755L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getSamplerTypeUserApm();
    }

    @Override
    public long fetchTypeSamplerTime() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 554196810650161L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getTypeSamplerTimeApm();
    }

    @Override
    public boolean saveNormalSamplerTime(@IntRange(from = -9223372036854775808L) long value) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 554218285486646L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).setNormalSamplerTimeApm(value);
    }

    @Override
    public boolean saveNormalPick(@IntRange(from = -2147483648L) int value) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(value, this, 554226875421744L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).setSamplerNormalUserApm(value);
    }

    @Override
    public void saveTypeCache(String value) {
        // For void methods a supported proxy call replaces the write entirely.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 554209695552052L).isSupported) {
            return;
        }
        LoadingSharedPreference.Companion.getInstance(context).setSamplerTypeUserApm(value);
    }

    @Override
    public void saveTypeSamplerTime(@IntRange(from = -9223372036854775808L) long value) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(value, this, 554201105617458L).isSupported) {
            return;
        }
        LoadingSharedPreference.Companion.getInstance(context).setTypeSamplerTimeApm(value);
    }
}
