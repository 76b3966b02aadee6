/*
 * Keeps one process-wide map from string keys to ScopedValue entries and lets fragments take and
 * drop shares of those values. In acquire, the entry is looked up by the reference's key. The
 * fragment is recorded as a holder at most once, and an observer is added to the fragment's
 * lifecycle. When that observer sees state 7 it calls reference.release, which for a
 * KeyedReference leads back to release here. There one share is dropped, and the key is removed
 * once the entry reports itself released. Both paths lock on the map itself, so the lookup, the
 * holder check and the count change on the unsynchronized ScopedValue run as one step.
 */
package app.fragmentref;

import androidx.annotation.NonNull;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.lifecycle.KGLifeCycleObserver;
import com.zaltatro.common.base.lifecycle.KGLifeCycleOwner;
import com.zaltatro.ktv.android.common.ext.Reference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FragmentRefRegistry {
    /**
     * Holder-class idiom: INSTANCE is created when InstanceHolder is first initialized, which
     * happens once, so every caller of getInstance gets the same registry.
     */
    private static class InstanceHolder {
        private static final FragmentRefRegistry INSTANCE = new FragmentRefRegistry();

        static FragmentRefRegistry get() {
            return INSTANCE;
        }
    }

    /**
     * Keyed by Reference.getKey(); although the map is concurrent, every read and removal shown
     * here also runs inside synchronized(entries).
     */
    private final Map<String, ScopedValue<?>> entries = new ConcurrentHashMap<>();

    private FragmentRefRegistry() {}

    public static FragmentRefRegistry getInstance() {
        // When SwordSwitches.switches3 is non-null the call is first passed to SwordProxy with a
        // fixed id, and if the result is marked isSupported its result is returned instead of
        // running the body; the same guard opens each method below.
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_getInstance = SwordProxy.proxy0Arg(null, 217144956714525L);
                                        if (proxyResult_getInstance.isSupported) {
                                                        return (FragmentRefRegistry) proxyResult_getInstance.result;
                                        }
                        }
        return InstanceHolder.get();
    }

    public <T> T acquire(@NonNull Reference<T> reference, @NonNull DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_acquire = SwordProxy.proxy2Arg(reference, fragment, this, 217157841616920L);
                                        if (proxyResult_acquire.isSupported) {
                                                        return (T) proxyResult_acquire.result;
                                        }
                        }
        ScopedValue<T> value;
        synchronized (entries) {
            final String holder = fragmentKey(fragment);
            value = (ScopedValue<T>) entries.get(reference.getKey());
            // Only a fragment not already holding this entry adds a share and an observer, so two
            // acquire calls from one fragment leave one share and one observer; with no entry for
            // the key nothing is registered and null is returned.
            if (value != null && !value.isHeldBy(holder)) {
                registerCleanup(reference, fragment);
                value.acquire(holder);
            }
        }
        // The value is read after the lock is released, from the entry found under the lock.
        return value == null ? null : value.getValue();
    }

    public <T> void release(@NonNull Reference<T> reference, @NonNull DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_release = SwordProxy.proxy2Arg(reference, fragment, this, 217162136584217L);
                                        if (proxyResult_release.isSupported) {
                                                        return;
                                        }
                        }
        synchronized (entries) {
            final String holder = fragmentKey(fragment);
            ScopedValue<T> value = (ScopedValue<T>) entries.get(reference.getKey());
            if (value != null) {
                value.release(holder);
                // When the last share is dropped the entry's count becomes -1, and the key is
                // removed here so a later acquire for it finds no entry and returns null.
                if (value.isReleased()) {
                    entries.remove(reference.getKey());
                }
            }
        }
    }

    @NonNull
    private String fragmentKey(@NonNull DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_fragmentKey = SwordProxy.proxy1Arg(fragment, this, 217153546649119L);
                                        if (proxyResult_fragmentKey.isSupported) {
                                                        return (String) proxyResult_fragmentKey.result;
                                        }
                        }
        // Holder identity is the class name, an underscore and toString(), so two fragments count
        // as one holder only when both strings match.
        return fragment.getClass().getName() + "_" + fragment.toString();
    }

    private <T> void registerCleanup(@NonNull final Reference<T> reference,
                                     @NonNull final DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_registerCleanup = SwordProxy.proxy2Arg(reference, fragment, this, 217166431551514L);
                                        if (proxyResult_registerCleanup.isSupported) {
                                                        return;
                                        }
                        }
        fragment.addLifeCycleObserver(new KGLifeCycleObserver() {
            @Override
            public void onLifeCycleChanged(KGLifeCycleOwner kgLifecycleOwner, int state) {
                if (SwordSwitches.switches3 != null) {
                                                SwordProxyResult proxyResult_onLifeCycleEvent = SwordProxy.proxy2Arg(kgLifecycleOwner, state, this, 217059057367577L);
                                                if (proxyResult_onLifeCycleEvent.isSupported) {
                                                                return;
                                                }
                                }
                // Only state 7 triggers a release; every other state is ignored, and the release
                // goes through the reference rather than touching entries directly.
                if (7 == state) {
                    reference.release(fragment);
                }
            }
        });
    }
}
