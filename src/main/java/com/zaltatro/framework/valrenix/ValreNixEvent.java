package com.zaltatro.framework.valrenix;

/**
 * EventBus event of the valrenix (fee) module, received by PersonFmBottomWidget.onEventMainThread.
 * Its receivers read no fields, so it carries none.
 */
public class ValreNixEvent {
}
