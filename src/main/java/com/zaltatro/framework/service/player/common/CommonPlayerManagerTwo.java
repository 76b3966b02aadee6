/*
 * Supplies one lazily created manager named CommonPlayerManager2, built by the holder class on
 * first use. getInstance first asks a proxy hook and, when the switch object exists and the hook
 * reports support, returns the hook's result instead.
 */
package com.zaltatro.framework.service.player.common;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

@SuppressWarnings("unused")
public class CommonPlayerManagerTwo extends CommonPlayerManager {

    private CommonPlayerManagerTwo() {
        super("CommonPlayerManager2");
    }

    public static CommonPlayerManagerTwo getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(null, 346870149320225L);
            if (proxy0Arg.isSupported) {
                return (CommonPlayerManagerTwo) proxy0Arg.result;
            }
        }
        return InstanceHolder.getInstance();
    }

    private static class InstanceHolder {

        /**
         * Built through the base constructor, which throws outside the master process.
         */
        private final static CommonPlayerManagerTwo instance = new CommonPlayerManagerTwo();

        static CommonPlayerManagerTwo getInstance() {
            return instance;
        }
    }
}
