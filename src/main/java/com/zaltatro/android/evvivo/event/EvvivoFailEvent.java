package com.zaltatro.android.evvivo.event;

import android.os.Bundle;

/**
 * Posted on the EventBus when an Evvivo page failed to load: the arguments of the H5 page to show
 * instead ("web_url"), or null when there is none.
 */
public class EvvivoFailEvent {
    public final Bundle bundle;

    public EvvivoFailEvent() {
        this(null);
    }

    public EvvivoFailEvent(Bundle bundle) {
        this.bundle = bundle;
    }
}
