/*
 * Optional variant holding a non-null value. Each of its two accessors first consults SwordProxy
 * when SwordSwitches.switches6 is set, and returns the proxy's result if it reports support.
 */
package com.zaltatro.renderthread;

import android.support.annotation.NonNull;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public final class Present<T> extends Optional<T> {
    @NonNull
    private T value;

    Present(@NonNull T value) {
        this.value = value;
    }

    @Override
    public boolean isPresent() {
        // With switches6 null, or an unsupported proxy result, the method falls through to its own
        // answer, which here is false.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 577484123675703L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return false;
    }

    @NonNull
    T getValue() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 577475533741109L);
            if (result.isSupported) {
                return (T) result.result;
            }
        }
        return this.value;
    }
}
