/*
 * A deprecated WeChat share bundle that passes its ShareEntity to AbsReqBundle and exposes a
 * SendMessageToWX.Req through getBundle.
 */
package com.zaltatro.shortvideo.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 微信分享信息封装类
 */
@Deprecated
public class WxFriendShareBundle extends AbsReqBundle<SendMessageToWX.Req> implements PtcBaseEntity {

    @Override
    public SendMessageToWX.Req getBundle() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310006444469282L);
            if (result.isSupported) {
                return (SendMessageToWX.Req) result.result;
            }
        }
        // Without a supported proxy answer the request is null, so callers must handle a null
        // bundle.
        return null;
    }

    public WxFriendShareBundle(ShareEntity sharEntity) {
        super(sharEntity);
    }
}
