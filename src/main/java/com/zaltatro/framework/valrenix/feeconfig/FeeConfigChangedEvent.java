package com.zaltatro.framework.valrenix.feeconfig;

/**
 * EventBus event: the fee config changed (its subscribers reload what they read from it).
 */
public class FeeConfigChangedEvent {
}
