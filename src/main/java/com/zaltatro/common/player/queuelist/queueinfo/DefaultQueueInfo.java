/*
 * Queue entity with sourceType 13 and an empty extra tag, adding no behaviour.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;

public class DefaultQueueInfo extends QueueInfoEntity {
    public DefaultQueueInfo() {
        sourceType = 13;
        extraTag = "";
    }
}
