/*
 * Process-wide holder of one shared list of FragmentStackView.MeasureCallBack objects, created
 * lazily by getInstance with double-checked locking.
 */
package com.zaltatro.common.base.uiframe;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class MeasureCallbackRegistry {
    /**
     * Public, unsynchronized ArrayList shared by every user of the single instance.
     */
    public List<FragmentStackView.MeasureCallBack> measureCallbacks = new ArrayList<>();
    private MeasureCallbackRegistry(){

    }

    /**
     * volatile so the unlocked first read in getInstance sees a fully constructed object.
     */
    private static volatile MeasureCallbackRegistry instance;

    public static MeasureCallbackRegistry getInstance() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 426567562116141L);
            if (result.isSupported) {
                return (MeasureCallbackRegistry) result.result;
            }
        }
        if (instance == null) {
            synchronized (MeasureCallbackRegistry.class) {
                if (instance == null) {
                    instance = new MeasureCallbackRegistry();
                }
            }
        }
        return instance;
    }

}
