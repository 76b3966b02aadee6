package com.zaltatro.common.player.queuelist;

/**
 * 队列列表占位符
 */
public class QueueListPlaceholder {
}
