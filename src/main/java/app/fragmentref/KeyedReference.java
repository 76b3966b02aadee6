/*
 * A Reference identified by nothing but a string key. Its acquire and release forward to the
 * FragmentRefRegistry singleton, which finds the shared value under getKey(). Two instances built
 * with the same key therefore address the same registry entry and count as the same reference for
 * sharing. ofKey is a static shortcut for the constructor.
 */
package app.fragmentref;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.ktv.android.common.ext.Reference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeyedReference<T> implements Reference<T> {
    @NonNull
    private final String key;

    public KeyedReference(@NonNull String key) {
        this.key = key;
    }

    public static <T> KeyedReference<T> ofKey(@NonNull String key) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_ofKey = SwordProxy.proxy1Arg(key, null, 217140661747228L);
                                        if (proxyResult_ofKey.isSupported) {
                                                        return (KeyedReference) proxyResult_ofKey.result;
                                        }
                        }
        return new KeyedReference<>(key);
    }

    /**
     * Returns null when the registry has no entry for the key; otherwise it returns the stored
     * value and, if this fragment was not yet a holder, adds a share for it.
     */
    @Nullable
    @Override
    public T acquire(@NonNull DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_acquire = SwordProxy.proxy1Arg(fragment, this, 217119186910239L);
                                        if (proxyResult_acquire.isSupported) {
                                                        return (T) proxyResult_acquire.result;
                                        }
                        }
        return FragmentRefRegistry.getInstance().acquire(this, fragment);
    }

    /**
     * Also reached from the lifecycle observer the registry adds, when the fragment reaches state
     * 7; it drops one share for this fragment under this key.
     */
    @Override
    public void release(@NonNull DelegateFragment fragment) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_release = SwordProxy.proxy1Arg(fragment, this, 217123481878040L);
                                        if (proxyResult_release.isSupported) {
                                                        return;
                                        }
                        }
        FragmentRefRegistry.getInstance().release(this, fragment);
    }

    /**
     * The registry uses this string as its map key, so it must not change for the life of the
     * reference.
     */
    @NonNull
    @Override
    public String getKey() {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_getKey = SwordProxy.proxy0Arg(this, 217127776845337L);
                                        if (proxyResult_getKey.isSupported) {
                                                        return (String) proxyResult_getKey.result;
                                        }
                        }
        return key;
    }
}
