/*
 * Last-resort policy source. Unless the proxy takes the call, it answers every query with an
 * entity carrying PolicyData.FLAGS_MINIMAL for the requested song, both synchronously and
 * asynchronously, and it refuses saves.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class DefaultPolicySource implements PolicyDataSource {

    private DefaultPolicySource() {
    }

    public static DefaultPolicySource getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 250117421137434L);
            if (result.isSupported) {
                return (DefaultPolicySource) result.result;
            }
        }
        return new DefaultPolicySource();
    }

    @Override
    public PolicyEntity queryPolicy(long mixId, long audioId, String songName, String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(mixId, audioId, songName, hash, this, 250130306039325L);
            if (result.isSupported) {
                return (PolicyEntity) result.result;
            }
        }
        // Echoes all four identifiers back, so the result equals any other entity with the same
        // mixId and hash.
        return new PolicyEntity(mixId, audioId, songName, hash, PolicyData.FLAGS_MINIMAL);
    }

    @Override
    public void savePolicies(@NonNull PolicyEntity[] entities) {
        // Throws UnsupportedOperationException unless the proxy is present and handles the call;
        // this class itself never stores anything.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(entities, this, 250138895973919L).isSupported) {
            throw new UnsupportedOperationException("not support inserPolicy");
        }
    }

    @Override
    public void queryPolicyAsync(long mixId, long audioId, String songName, String hash, @NonNull Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 250126011072028L).isSupported) {
            return;
        }
        // Calls only onPolicyLoaded, never onComplete, so a chain waiting on onComplete does not
        // advance past this source.
        callback.onPolicyLoaded(new PolicyEntity(mixId, audioId, songName, hash, PolicyData.FLAGS_MINIMAL));
    }
}
