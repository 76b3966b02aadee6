/*
 * Declares a one-method callback that is handed each PlayerEvent it receives.
 */
package com.zaltatro.framework.service.operator.event;

import app.task3.PlayerEvent;

public interface PlayerEventCenter$Callback {
    void onPlayerEvent(PlayerEvent event);
}
