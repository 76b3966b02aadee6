/*
 * Wraps a single private boolean, initialised from the constructor argument.
 */
package com.zaltatro.common.player.queuelist;

public class QueueFlag {
    private boolean flag;

    public QueueFlag(boolean default_) {
        flag = default_;
    }
}
