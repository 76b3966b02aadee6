/*
 * Defines an event type carrying a single string identifier, kugouId, as BaseEvent.
 */
package com.zaltatro.common.useraccount.event

import com.zaltatro.fanxing.base.entity.BaseEvent

/**
 * kugouId is read-only and set only through the constructor.
 */
class RecoverAccountEvent(val kugouId: String) : BaseEvent
