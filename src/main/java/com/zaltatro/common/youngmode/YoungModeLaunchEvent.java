package com.zaltatro.common.youngmode;

/**
 * Posted on the EventBus by TeenagerLaunchActivity right after it started the teenager-mode page.
 */
public class YoungModeLaunchEvent {
}
