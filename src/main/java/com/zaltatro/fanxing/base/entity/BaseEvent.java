package com.zaltatro.fanxing.base.entity;

/**
 * Marker for the events of the live part posted on the event bus. Nothing is declared for
 * implementers to provide.
 */
public interface BaseEvent {
}
