/*
 * Lazily created singleton AppJumpHelper fixed to the KTV app package and its scheme prefix; all
 * jump, launch and store behavior comes from the base class.
 */
package com.zaltatro.ktv.android.common.util;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvAppJumpHelper extends AppJumpHelper {
    private static volatile KtvAppJumpHelper instance;

    private KtvAppJumpHelper() {
        super("com.zaltatro.android.ktvapp", "kugouKGE://start.ktv?");
    }

    /**
     * Synchronized, so concurrent first calls still share a single instance.
     */
    public synchronized static KtvAppJumpHelper getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 221869420810777L);
            if (result.isSupported) {
                return (KtvAppJumpHelper) result.result;
            }
        }
        if (instance == null) {
            instance = new KtvAppJumpHelper();
        }
        return instance;
    }
}
