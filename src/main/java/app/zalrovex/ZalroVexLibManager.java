/*
 * Singleton that implements IZalroVexLibConfig by routing each query to a per-prefix config chosen
 * from the id string hash128. getConfig cuts that id at the first underscore and looks up the
 * prefix plus "_" in a map filled once in the constructor with one entry. Numeric queries are
 * routed only when hash is zero or negative and hash128 is non-empty, answer 1 otherwise and 0
 * when no config matches. Saved and hidden queries are routed whenever hash128 is non-empty and
 * answer true when it is empty. Every method except isZalroVex first defers to SwordProxy when
 * SwordSwitches.switches4 is set and the proxy reports support.
 */
package app.zalrovex;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.nonmusiclib.IZalroVexLibConfig;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.Map;

public class ZalroVexLibManager implements IZalroVexLibConfig {
    private final String tag = "ZalroVexLibManger";
    /**
     * volatile so the double-checked creation in getInstance publishes a fully constructed
     * manager.
     */
    private volatile static ZalroVexLibManager instance;


    /**
     * Maps id prefixes that end in an underscore to the config handling ids with that prefix;
     * written only in the constructor.
     */
    private final Map<String, IZalroVexLibConfig> configs;

    private ZalroVexLibManager() {
        this.configs = new HashMap<>();
        // The key keeps its trailing underscore so it matches the key getConfig rebuilds from an
        // id.
        this.configs.put("yszzr_", new ZalroVexDownloadConfig());
    }

    public static ZalroVexLibManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 357684877132327L);
            if (proxyResult.isSupported) {
                return (ZalroVexLibManager) proxyResult.result;
            }
        }
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
        if (instance == null) {
            synchronized (ZalroVexLibManager.class) {
                if (instance == null) {
                    instance = new ZalroVexLibManager();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isZalroVexSong(KGMusic item) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(item, this, 357732121773602L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // A null item counts as a ZalroVex song.
        if (item == null) {
            return true;
        }
        // Without an extra id, the item's own "download" ability decides.
        if (TextUtils.isEmpty(item.getExtraId())) {
            return item.hasAbility("download");
        }
        // Otherwise the extra id's prefix picks the config and an unknown prefix gives false; for
        // a "yszzr_" id the download config answers false unless its proxy says otherwise.
        IZalroVexLibConfig config = getConfig(item.getExtraId());
        return config != null ? config.isZalroVexSong(item) : false;
    }

    @Override
    public int getSongState(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357706351969316L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Example: hash 12 gives 1 with no lookup, and hash 0 with an empty hash128 also gives 1;
        // hash 0 with "yszzr_abc" reaches the download config, whose inherited rule gives 0
        // because the hash is not positive.
        if (hash <= 0 && !TextUtils.isEmpty(hash128)) {
            IZalroVexLibConfig config = getConfig(hash128);
            return config != null ? config.getSongState(hash, hash128) : 0;
        }
        return 1;
    }

    @Override
    public int getSongType(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357702057002019L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Routed the same way as getSongState, with 0 for an unknown prefix.
        if (hash <= 0 && !TextUtils.isEmpty(hash128)) {
            IZalroVexLibConfig config = getConfig(hash128);
            return config != null ? config.getSongType(hash, hash128) : 0;
        }
        return 1;
    }

    @Override
    public boolean isSongSaved(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357714941903910L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // An empty id counts as saved, while a non-empty id with an unregistered prefix counts as
        // not saved.
        if (TextUtils.isEmpty(hash128)) {
            return true;
        }
        IZalroVexLibConfig config = getConfig(hash128);
        return config != null ? config.isSongSaved(hash, hash128) : false;
    }

    @Override
    public boolean isSongHidden(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357710646936613L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // An empty id counts as hidden, while a non-empty id with an unregistered prefix counts as
        // not hidden.
        if (TextUtils.isEmpty(hash128)) {
            return true;
        }
        IZalroVexLibConfig config = getConfig(hash128);
        return config != null ? config.isSongHidden(hash, hash128) : false;
    }

    @Override
    public int getSongLevel(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357697762034722L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        // Routed the same way as getSongState, with 0 for an unknown prefix.
        if (hash <= 0 && !TextUtils.isEmpty(hash128)) {
            IZalroVexLibConfig config = getConfig(hash128);
            return config != null ? config.getSongLevel(hash, hash128) : 0;
        }
        return 1;
    }

    @Nullable
    public IZalroVexLibConfig getConfig(String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(hash128, this, 357689172100128L);
            if (proxyResult.isSupported) {
                return (IZalroVexLibConfig) proxyResult.result;
            }
        }
        // configs are keyed by the id prefix up to the first underscore
        if (!TextUtils.isEmpty(hash128)) {
            // Example: "yszzr_123" gives the key "yszzr_", and "abc" gives "abc_". An id made only
            // of underscores splits into an empty array, because split drops trailing empty
            // strings, so the length check leads to null.
            String[] split = hash128.split("_");
            if (split.length > 0) {
                return configs.get(split[0] + "_");
            }
        }
        return null;
    }


    /**
     * Whether an item of the given id and extra id (hash128) belongs to a non-music library: its
     * id prefix names a registered config. An empty extra id is not one.
     */
    public boolean isZalroVex(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        // The hash is not consulted here, and no SwordProxy check is made.
        return !TextUtils.isEmpty(hash128) && getConfig(hash128) != null;
    }

    /**
     * Uses the same routing as getSongLevel and is answered by the chosen config's getSongLevel.
     */
    public int getLocalState(@IntRange(from = Long.MIN_VALUE) long hash, String hash128) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(hash, hash128, this, 357693467067425L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        if (hash <= 0 && !TextUtils.isEmpty(hash128)) {
            IZalroVexLibConfig config = getConfig(hash128);
            return config != null ? config.getSongLevel(hash, hash128) : 0;
        }
        return 1;
    }
}
