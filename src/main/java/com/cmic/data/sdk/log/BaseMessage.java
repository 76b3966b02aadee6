/*
 * Empty abstract parent of LogPacket; it only runs the class-load trigger.
 */
package com.cmic.data.sdk.log;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * 消息类的抽象基类
 */
@SdkMark(code = 108)
abstract class BaseMessage {

    static {
        SdkLoadIndicator_108.trigger();
    }
}
