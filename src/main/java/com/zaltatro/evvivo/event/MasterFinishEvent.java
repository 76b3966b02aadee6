package com.zaltatro.evvivo.event;

/**
 * Posted on the EventBus by MasterModule.killMaster: the evvivo page (EvvivoHpmFragment) that
 * receives it removes itself. It carries nothing.
 */
public class MasterFinishEvent {
}
