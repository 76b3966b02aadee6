package com.zaltatro.framework.service.ipc.iservice.globalevent;

import android.os.Bundle;

/**
 * Hears the global events it was registered for: the event id and its data.
 */
public interface EventCallback {

    void onEvent(int what, Bundle bundle);
}
