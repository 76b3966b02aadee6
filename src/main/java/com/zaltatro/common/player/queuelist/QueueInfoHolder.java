/*
 * Mutable box holding one QueueInfoEntity reference in a public field.
 */
package com.zaltatro.common.player.queuelist;

public class QueueInfoHolder {
    public QueueInfoHolder(QueueInfoEntity entity) {
        this.entity = entity;
    }

    public QueueInfoEntity entity;
}
