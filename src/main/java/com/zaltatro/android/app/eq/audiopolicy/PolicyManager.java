/*
 * Front end that hands policy requests to one PolicyDataSource fixed at creation: getPolicy for
 * the callback lookup, getPolicyImmediately for the blocking one and updatePolicy for saves. It
 * adds no caching or ordering of its own, so fallbacks, null results and refused saves come
 * straight from the source. Each method first defers to SwordProxy when it reports isSupported.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class PolicyManager {
    /**
     * Set once in the constructor and never replaced.
     */
    private PolicyDataSource dataSource;

    private PolicyManager(@NonNull PolicyDataSource policySource) {
        this.dataSource = policySource;
    }

    public static PolicyManager create(@NonNull PolicyDataSource policySource) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(policySource, null, 249705104270874L);
            if (result.isSupported) {
                return (PolicyManager) result.result;
            }
        }
        return new PolicyManager(policySource);
    }

    /**
     * 获取具体歌曲的Policy信息
     *
     * @param songName 歌名
     */
    public void getPolicy(long mixId, long audioId, String songName, String hash, @NonNull PolicyDataSource.Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 249709399238171L).isSupported) {
            return;
        }
        // The callback receives exactly what the source reports; with CompositePolicySource this
        // can be several onPolicyLoaded calls from different sources in the chain.
        dataSource.queryPolicyAsync(mixId, audioId, songName, hash, callback);
    }

    /**
     * 立刻获取具体歌曲的Policy信息
     *
     * @param songName 歌名
     */
    public PolicyEntity getPolicyImmediately(long mixId, long audioId, String songName, String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(mixId, audioId, songName, hash, this, 249713694205468L);
            if (result.isSupported) {
                return (PolicyEntity) result.result;
            }
        }
        // May return null. For example, CompositePolicySource returns null when neither its
        // red-song nor its online source has an entry.
        return dataSource.queryPolicy(mixId, audioId, songName, hash);
    }

    public void updatePolicy(@NonNull PolicyEntity[] entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 249722284140062L).isSupported) {
            return;
        }
        // Exceptions propagate to the caller: DefaultPolicySource and RedSongRegexPolicySource
        // throw UnsupportedOperationException here.
        dataSource.savePolicies(entity);
    }
}
