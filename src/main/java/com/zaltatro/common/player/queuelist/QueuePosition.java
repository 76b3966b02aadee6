package com.zaltatro.common.player.queuelist;

public class QueuePosition {
    public int index;
    /**
     * Stays -1 until assigned, unlike index, which the constructor requires.
     */
    public int cursor = -1;
    public boolean locked = false;
    /**
     * 当前队列切换后是否可用状态 true 可用 false 不可用
     */
    public boolean enabled;// 在当前队列是否可用

    public QueuePosition(int index) {
        this.index = index;
    }
}
