/*
 * A KeyedReference that also declares WritableReference. It adds only a constructor and the
 * ofMutable factory, so acquire, release and getKey behave as in KeyedReference. They reach the
 * same registry entry as any other reference with the same key.
 */
package app.fragmentref;

import androidx.annotation.NonNull;

import com.zaltatro.ktv.android.common.ext.WritableReference;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class WritableKeyedReference<T> extends KeyedReference<T> implements WritableReference<T> {

    public WritableKeyedReference(@NonNull String key) {
        super(key);
    }

    /**
     * Static shortcut that returns a new WritableKeyedReference for the key.
     */
    public static <T> WritableKeyedReference<T> ofMutable(@NonNull String key) {
        if (SwordSwitches.switches3 != null) {
                                        SwordProxyResult proxyResult_ofMutable = SwordProxy.proxy1Arg(key, null, 217067647302171L);
                                        if (proxyResult_ofMutable.isSupported) {
                                                        return (WritableKeyedReference) proxyResult_ofMutable.result;
                                        }
                        }
        return new WritableKeyedReference<>(key);
    }
}
