/*
 * Wraps a surround effect that has a single integer level, sent unscaled under parameter ID 0.
 * setSurround returns without sending anything when SwordProxy reports the call supported.
 */
package com.zaltatro.common.player.kugouplayer.effect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SurroundEffect extends AudioEffect {

    public SurroundEffect() {
        super(7);
    }

    /**
     * 设置音效级别
     * @param level atmosphere音效级别
     */
    public void setSurround(int level) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(level, this, 445336569479215L).isSupported) {
            return;
        }
        setParameter(PARAM_SURROUND_LEVEL_ID, level);
    }

    private static final int PARAM_SURROUND_LEVEL_ID = 0;
}
