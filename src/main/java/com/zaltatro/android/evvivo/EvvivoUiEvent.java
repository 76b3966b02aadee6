package com.zaltatro.android.evvivo;

/**
 * A UI request from the Evvivo engine's modules to the page showing it, posted on the EventBus:
 * the request type (1 loaded, 2 add an ignored view, 3 remove an ignored view, 5, 6, 7, 8 as the
 * UI and alert modules send them) and its object (the node id for 2 and 3, else null).
 */
public class EvvivoUiEvent {
    public final int type;
    public final Object object;

    public EvvivoUiEvent(int type) {
        this(type, null);
    }

    public EvvivoUiEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }
}
