package com.zaltatro.android.evvivo.event;

/**
 * Posted on the EventBus when updating an Evvivo package failed.
 */
public class EvvivoUpdateFailEvent {
}
