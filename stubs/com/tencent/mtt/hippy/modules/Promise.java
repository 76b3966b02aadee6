// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the reply handle of a
// native-module call made from script.
package com.tencent.mtt.hippy.modules;

public interface Promise {
    void resolve(Object value);

    void reject(Object error);

    String getCallId();
}
