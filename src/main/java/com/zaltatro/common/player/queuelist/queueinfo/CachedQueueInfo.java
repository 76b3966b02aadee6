/*
 * Queue entity with an empty extra tag and a fixed title set at construction; filling from a
 * wrapper defers entirely to the base class unless the SwordProxy hook reports the call as
 * supported.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;

public class CachedQueueInfo extends QueueInfoEntity {
    public CachedQueueInfo() {
        extraTag = "";
        title = "已缓存歌曲";
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {

        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 459355342942255L).isSupported) return;
        }

        super.fillFromWrapper(wrapper);
    }
}
