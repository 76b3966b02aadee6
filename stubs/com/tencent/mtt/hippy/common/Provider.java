// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): makes a native module on demand.
package com.tencent.mtt.hippy.common;

public interface Provider<T> {
    T get();
}
