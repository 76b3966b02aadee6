/*
 * Supplies an RxJava Action1 that logs each value it receives as an error pair under the
 * SimpleErrorAction tag, unless SwordProxy handles the call first.
 */
package com.zaltatro.shortvideo.rx;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.functions.Action1;

public class SimpleErrorAction<T> implements Action1<T> {
    private final static String TAG = "SimpleErrorAction";

    @Override
    public void call(T t) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(t, this,
                    309538293026853L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        // String concatenation prints "null" for a null t and uses its toString otherwise.
        DebugLog.logErrorPair(TAG, "call() called with: t = [" + t + "]");
    }
}
