package com.zaltatro.common.player.queuelist;

/**
 * Posted on the EventBus when the play queue is stopped and cleared.
 */
public class QueueStopEvent {
}
