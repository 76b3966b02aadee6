package com.zaltatro.welvanix.api.env;

/**
 * The host's event bus, through which the short-video pages post and receive events.
 */
public interface ISvEventBus {

    void eventBusPost(Object event);

    void eventBusRegister(Object subscriber);

    void eventBusUnregister(Object subscriber);

    boolean isEventBusRegistered(Object subscriber);
}
