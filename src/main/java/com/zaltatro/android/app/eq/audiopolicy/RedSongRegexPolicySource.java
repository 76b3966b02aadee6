/*
 * Policy source that decides by song name alone. When RedSongRegexMatcher matches the name, it
 * returns an entity with PolicyData.FLAGS_DEFAULT and no other identifiers; otherwise it reports
 * no result. mixId, audioId and hash are only logged, never matched. Saves are refused unless the
 * proxy handles them.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import redsong.RedSongRegexMatcher;

public class RedSongRegexPolicySource implements PolicyDataSource {

    private RedSongRegexPolicySource() {
    }

    public static RedSongRegexPolicySource getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 250151780876314L);
            if (result.isSupported) {
                return (RedSongRegexPolicySource) result.result;
            }
        }
        return new RedSongRegexPolicySource();
    }

    @Override
    public PolicyEntity queryPolicy(long mixId, long audioId, String songName, String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(mixId, audioId, songName, hash, this, 250164665778205L);
            if (result.isSupported) {
                return (PolicyEntity) result.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("PolicyRedSongRegexDataSource", "getPolicyImmediately: mixId=" + mixId + ", audioId=" + audioId + ", songName=" + songName + ", hash=" + hash);
        // A miss is signalled by null, which CompositePolicySource takes as the cue to ask its
        // online source.
        if (RedSongRegexMatcher.getInstance().matches(songName)) {

            //PolicyEntity: audioId=mixId=0, hash=null
            return new PolicyEntity(songName, PolicyData.FLAGS_DEFAULT);
        } else {
            return null;
        }
    }

    @Override
    public void savePolicies(@NonNull PolicyEntity[] entities) {
        // Throws UnsupportedOperationException unless the proxy is present and handles the call.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(entities, this, 250173255712799L).isSupported) {
            throw new UnsupportedOperationException("PolicyRedSongRegexDataSourcedot support updatePolicy by PolicyEntity Array");
        }
    }

    @Override
    public void queryPolicyAsync(long mixId, long audioId, String songName, String hash, @NonNull Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 250160370810908L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("PolicyRedSongRegexDataSource", "getPolicy: songName=" + songName);
        // Exactly one of onPolicyLoaded or onComplete is called. A match ends the composite chain
        // here because no onComplete follows, while a miss lets the chain move on.
        if (RedSongRegexMatcher.getInstance().matches(songName)) {
            callback.onPolicyLoaded(new PolicyEntity(songName, PolicyData.FLAGS_DEFAULT));
        } else {
            callback.onComplete();
        }
    }
}
