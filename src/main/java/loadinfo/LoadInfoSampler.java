/*
 * Supplies one shared sampler that LoadInfoReporter asks, by page id, whether a load result is
 * sampled. It extends BaseSampler with the loadInfo and loadInfoSpecial config keys and keeps the
 * normal pick, the type cache and their two timestamps in LoadingSharedPreference through the
 * overridden fetch and save methods. getInstance and each override first defer to SwordProxy when
 * it reports the call as supported.
 */
package loadinfo;

import android.content.Context;

import app.sampling.BaseSampler;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.widget.loading.LoadingApmSampler;
import com.zaltatro.common.widget.loading.LoadingSharedPreference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 加载信息抽样器
 */
public class LoadInfoSampler extends BaseSampler {
    /**
     * Context from the first getInstance call; every preference read and write below goes through
     * it.
     */
    private final Context context;
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static LoadInfoSampler instance;


    public LoadInfoSampler(Context context) {
        super(CommonConfigKeys.loadInfo, CommonConfigKeys.loadInfoSpecial, "LoadInfoSampler");
        this.context = context;
    }

    public static LoadInfoSampler getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1 = SwordProxy.proxy1Arg(context, null, 399118427254310L);
            if (proxy1.isSupported) {
                return (LoadInfoSampler) proxy1.result;
            }
        }
        // Only the first call's context is kept and later ones are ignored; the first creation
        // also obtains LoadingApmSampler once, under the same lock.
        if (instance == null) {
            synchronized (LoadInfoSampler.class) {
                if (instance == null) {
                    instance = new LoadInfoSampler(context);
                    LoadingApmSampler.getInstance(context);
                }
            }
        }
        return instance;
    }

    /**
     * The fetch methods read these values back from LoadingSharedPreference; the matching save
     * methods write them, the normal ones returning the preference's boolean result and the type
     * ones returning nothing.
     */
    @Override
    public long fetchNormalSamplerTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(this, 399139902091299L);
            if (proxy0.isSupported) {
                return (Long) proxy0.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getNormalSamplerTimeRedX();
    }

    @Override
    public int fetchNormalPick() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(this, 399148492025893L);
            if (proxy0.isSupported) {
                return (Integer) proxy0.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getSamplerNormalUserRedX();
    }

    @Override
    public String fetchTypeCache() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(this, 399131312156705L);
            if (proxy0.isSupported) {
                return (String) proxy0.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getSamplerTypeUserRedX();
    }

    @Override
    public long fetchTypeSamplerTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0 = SwordProxy.proxy0Arg(this, 399122722221607L);
            if (proxy0.isSupported) {
                return (Long) proxy0.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).getTypeSamplerTimeRedX();
    }

    @Override
    public boolean saveNormalSamplerTime(long time) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1 = SwordProxy.proxy1Arg(time, this, 399144197058596L);
            if (proxy1.isSupported) {
                return (Boolean) proxy1.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).setNormalSamplerTimeRedX(time);
    }

    @Override
    public boolean saveNormalPick(int sampled) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy1 = SwordProxy.proxy1Arg(sampled, this, 399152786993190L);
            if (proxy1.isSupported) {
                return (Boolean) proxy1.result;
            }
        }
        return LoadingSharedPreference.Companion.getInstance(context).setSamplerNormalUserRedX(sampled);
    }

    @Override
    public void saveTypeCache(String pageId) {
        // Stores the given page-id string as the type cache, replacing whatever was stored before.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(pageId, this, 399135607124002L).isSupported) {
            return;
        }
        LoadingSharedPreference.Companion.getInstance(context).setSamplerTypeUserRedX(pageId);
    }

    @Override
    public void saveTypeSamplerTime(long now) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(now, this, 399127017189408L).isSupported) {
            return;
        }
        LoadingSharedPreference.Companion.getInstance(context).setTypeSamplerTimeRedX(now);
    }
}
