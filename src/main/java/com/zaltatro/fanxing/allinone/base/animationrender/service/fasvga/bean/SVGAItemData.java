/*
 * Pairs an SVGADynamicEntity with a ChannelHelper for one SVGA item. The constructor creates a
 * fresh dynamic entity, while the video entity stays null until setVideoEntity assigns it. Each
 * accessor first lets SwordProxy supply the result or absorb the call.
 */
package com.zaltatro.fanxing.allinone.base.animationrender.service.fasvga.bean;

import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.SVGADynamicEntity;
import com.zaltatro.fanxing.allinone.base.animationrender.core.svga.core.ChannelHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SVGAItemData {

    private SVGADynamicEntity dynamicEntity;
    /**
     * Left null by the constructor; only setVideoEntity assigns it.
     */
    private ChannelHelper videoEntity;

    public SVGAItemData() {
        dynamicEntity = new SVGADynamicEntity();
    }

    public SVGADynamicEntity getDynamicEntity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 599714874731063L);
            if (swordProxy.isSupported) {
                return (SVGADynamicEntity) swordProxy.result;
            }
        }
        return dynamicEntity;
    }

    public ChannelHelper getVideoEntity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult swordProxy = SwordProxy.proxy0Arg(this, 599706284796469L);
            if (swordProxy.isSupported) {
                return (ChannelHelper) swordProxy.result;
            }
        }
        return videoEntity;
    }

    /**
     * There is no null check, so passing null discards the entity created in the constructor.
     */
    public void setDynamicEntity(SVGADynamicEntity entity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(entity, this, 599719169698864L).isSupported) {
            return;
        }
        this.dynamicEntity = entity;
    }

    public void setVideoEntity(ChannelHelper videoEntity) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(videoEntity, this, 599710579763766L).isSupported) {
            return;
        }
        this.videoEntity = videoEntity;
    }
}
