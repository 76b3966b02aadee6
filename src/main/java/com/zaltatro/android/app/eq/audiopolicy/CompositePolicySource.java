/*
 * Answers policy lookups for a song by trying four sources in a fixed order and passing their
 * answers to one caller callback. The async path goes red-song, online, local, then default, and
 * moves on only when the current source calls onComplete; onPolicyLoaded is passed through without
 * ending the chain. Only local results are written back, through cacheEntity into the online
 * source. The synchronous queryPolicy asks only the red-song and online sources and may return
 * null. Each method other than the constructor first lets SwordProxy take the call and returns
 * early when it reports isSupported.
 */
package com.zaltatro.android.app.eq.audiopolicy;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import localpolicy.LocalPolicySourceFactory;
import remotepolicy.RemotePolicySourceFactory;

public class CompositePolicySource implements PolicyDataSource {
    /**
     * The four sources are fixed at construction and never reassigned, so every query on one
     * instance walks the same set.
     */
    private PolicyDataSource redSongSource;
    private PolicyDataSource onlineSource;
    private PolicyDataSource localSource;
    private PolicyDataSource defaultSource;

    private CompositePolicySource() {
        redSongSource = RedSongRegexPolicySource.getInstance();
        onlineSource = RemotePolicySourceFactory.getInstance();
        localSource = LocalPolicySourceFactory.getInstance();
        defaultSource = DefaultPolicySource.getInstance();
    }

    /**
     * Unless the proxy supplies an instance, each call builds a new composite, which in turn calls
     * the getInstance methods of the four source classes.
     */
    public static CompositePolicySource getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 249928442573342L);
            if (result.isSupported) {
                return (CompositePolicySource) result.result;
            }
        }
        return new CompositePolicySource();
    }

    private void queryLocal(long mixId, long audioId, String songName, String hash,
                            @NonNull Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 249984277149211L).isSupported) {
            return;
        }
        // Third link of the async chain, reached only from queryOnline's onComplete.
        localSource.queryPolicyAsync(mixId, audioId, songName, hash, new Callback() {
            @Override
            public void onPolicyLoaded(@NonNull PolicyEntity entity) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 249687924401182L).isSupported) {
                    return;
                }
                // The caller gets the local result before it is cached, so an exception from
                // savePolicies comes after the caller has already been notified.
                callback.onPolicyLoaded(entity);
                cacheEntity(entity);
            }

            @Override
            public void onComplete() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 249692219368479L).isSupported) {
                    return;
                }
                // The local source has finished, so the default source is tried as the last
                // fallback.
                queryDefault(mixId, audioId, songName, hash, callback);
            }
        });
    }


    private void queryOnline(long mixId, long audioId, String songName, String hash,
                             @NonNull Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 249979982181914L).isSupported) {
            return;
        }
        // Second link, reached from the red-song source's onComplete. Online results are forwarded
        // here but never cached by this class.
        onlineSource.queryPolicyAsync(mixId, audioId, songName, hash, new Callback() {
            @Override
            public void onPolicyLoaded(@NonNull PolicyEntity entity) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 249760938846239L).isSupported) {
                    return;
                }
                callback.onPolicyLoaded(entity);
            }

            @Override
            public void onComplete() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 249765233814040L).isSupported) {
                    return;
                }
                // The online source has finished, so the chain falls through to the local source.
                queryLocal(mixId, audioId, songName, hash, callback);
            }
        });
    }

    private void queryDefault(long mixId, long audioId, String songName, String hash,
                              @NonNull Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 249988572116508L).isSupported) {
            return;
        }
        // Final link. Its onComplete is the only place in this class that calls the caller's
        // onComplete.
        defaultSource.queryPolicyAsync(mixId, audioId, songName, hash, new Callback() {
                    @Override
                    public void onPolicyLoaded(@NonNull PolicyEntity entity) {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 249696514336280L).isSupported) {
                            return;
                        }
                        callback.onPolicyLoaded(entity);
                    }

                    @Override
                    public void onComplete() {
                        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 249700809303577L).isSupported) {
                            return;
                        }
                        callback.onComplete();
                    }
                }
        );
    }

    @Override
    public PolicyEntity queryPolicy(long mixId, long audioId, String songName, String hash) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(mixId, audioId, songName, hash, this, 249958507344925L);
            if (result.isSupported) {
                return (PolicyEntity) result.result;
            }
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("PolicyQRDataSource", "getPolicyImmediately: mixId=" + mixId + ", audioId=" + audioId + ", songName=" + songName + ", hash=" + hash);
        // A red-song match wins. Otherwise the online answer, possibly null, is returned; local
        // and default sources are never consulted on this path.
        PolicyEntity redSong = redSongSource.queryPolicy(mixId, audioId, songName, hash);
        if (redSong == null) {
            redSong = onlineSource.queryPolicy(mixId, audioId, songName, hash);
        }
        return redSong;
    }

    public void cacheEntity(@NonNull PolicyEntity entity) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 249962802312222L).isSupported) {
            return;
        }
        // Wraps the single entity in a one-element array so that caching goes through savePolicies
        // and its empty check.
        savePolicies(new PolicyEntity[]{entity});
    }

    @Override
    public void savePolicies(@NonNull PolicyEntity[] entities) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entities, this, 249967097279519L).isSupported) {
            return;
        }
        // Empty batches stop here, so the online source never receives a zero-length array.
        if (entities.length == 0) {
            return;
        }

        // 保存统一交给在线数据源处理
        onlineSource.savePolicies(entities);
    }

    @Override
    public void queryPolicyAsync(long mixId, long audioId, String songName, String hash, @NonNull Callback callback) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy5Arg(mixId, audioId, songName, hash, callback, this, 249954212377628L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("PolicyQRDataSource", "getPolicy: mixId=" + mixId + ", audioId=" + audioId + ", songName=" + songName + ", hash=" + hash);
        // Entry of the async chain. A red-song match is delivered directly; a miss arrives as
        // onComplete and advances to queryOnline.
        redSongSource.queryPolicyAsync(mixId, audioId, songName, hash, new Callback() {
            @Override
            public void onPolicyLoaded(@NonNull PolicyEntity entity) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(entity, this, 250199025517085L).isSupported) {
                    return;
                }
                callback.onPolicyLoaded(entity);
            }

            @Override
            public void onComplete() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 250203320484382L).isSupported) {
                    return;
                }
                queryOnline(mixId, audioId, songName, hash, callback);
            }
        });
    }
}
