/*
 * Adapts a PolicyKeyDao to the PolicyKeyValueSource interface by running each DAO call on RxJava's
 * io scheduler. Deletes and inserts are fire-and-forget: each builds a one-shot Observable that
 * runs the DAO call and completes, and nothing waits for it. Loads read all pairs on the io
 * scheduler and hand the map to the caller's callback on the Android main thread. Each public
 * method and each inner callback first asks SwordProxy whether to handle the call, and returns
 * early when it reports isSupported.
 */
package audio.policy;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.eq.audiopolicy.PolicyKeyValueSource;
import com.zaltatro.android.app.eq.audiopolicy.local.PolicyKeyDao;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class PolicyKeyValueStore implements PolicyKeyValueSource {
    private PolicyKeyDao policyDao;

    private PolicyKeyValueStore(@NonNull PolicyKeyDao dao) {
        this.policyDao = dao;
    }

    /**
     * Construction goes only through here; when the proxy handles the call, its result object is
     * returned instead of a new store wrapping dao.
     */
    public static PolicyKeyValueStore create(@NonNull PolicyKeyDao dao) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(dao, null, 250061586561565L);
            if (result.isSupported) {
                return (PolicyKeyValueStore) result.result;
            }
        }
        return new PolicyKeyValueStore(dao);
    }

    @Override
    public void deletePolicies(@NonNull final String[] keys) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(keys, this, 250083061398554L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.logDebugPair("PolicySharedPreference", "deletePolicy: size=" + keys.length);
        }
        // The keys array is captured, not copied, and read later on an io thread, so callers must
        // not change it after this returns. subscribe() is given no callbacks, so the caller
        // learns nothing of completion or failure.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> emitter) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emitter, this, 250005751986200L).isSupported) {
                    return;
                }
                policyDao.removePolicies(keys);
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void insertPolicies(@NonNull final Map<String, String> map) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(map, this, 250074471463960L).isSupported) {
            return;
        }
        if (DebugLog.DEBUG) {
            DebugLog.logDebugPair("PolicySharedPreference", "insertPolicy: size=" + map.size());
        }
        // Same pattern as deletePolicies: the map is used by reference on the io thread, and this
        // code imposes no ordering between separate calls.
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> emitter) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emitter, this, 249992867083805L).isSupported) {
                    return;
                }
                policyDao.putPolicies(map);
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void loadPolicies(@NonNull final LoadCallback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 250065881528862L).isSupported) {
            return;
        }
        // Reads on io and delivers on main: observeOn moves the onNext carrying the DAO's map to
        // the main thread, so onLoaded is never called synchronously from loadPolicies.
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> emitter) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emitter, this, 250018636888091L).isSupported) {
                    return;
                }
                emitter.onNext(policyDao.getAllPolicies());
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> map) {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(map, this, 250010046953497L).isSupported) {
                    return;
                }
                callback.onLoaded(map);
            }
        });
    }
}
