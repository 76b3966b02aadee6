package com.zaltatro.common.audiobook.vipad.broadcast;

/**
 * 广播解耦监听事件
 */
public interface IBroadcastListener{
}
