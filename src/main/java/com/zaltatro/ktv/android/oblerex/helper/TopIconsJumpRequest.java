/*
 * Wraps one top-icons jump lookup as a non-null protocol: the type is kept until subscribe, which
 * passes it and the caller's callback to KtvCenterTopIconsJumpProtocol.loadTopIcons.
 */
package com.zaltatro.ktv.android.oblerex.helper;

import androidx.annotation.NonNull;

import com.zaltatro.ktv.android.oblerex.entity.KtvCenterTopIconsJumpResp;
import com.zaltatro.ktv.android.oblerex.protocol.KtvCenterTopIconsJumpProtocol;
import com.zaltatro.ktv.android.protocol.base.KtvProtocolUtils;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class TopIconsJumpRequest extends KtvProtocolUtils.NonNullProtocol<KtvCenterTopIconsJumpResp> {
    /**
     * The icon type chosen by the caller; it is passed unchanged to loadTopIcons.
     */
    final int type;

    TopIconsJumpRequest(int type) {
        this.type = type;
    }

    @Override
    public void subscribe(@NonNull ProtocolCallback<KtvCenterTopIconsJumpResp> callback) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(callback, this, 202585018899991L).isSupported) {
            return;
        }
        // A new protocol instance is created on each subscribe.
        new KtvCenterTopIconsJumpProtocol(null).loadTopIcons(type, callback);
    }
}
