package com.norratra.ad.callback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Hears a VL card: the card's events (eventId and its params, as the card's event bus hands them
 * on) and whether the caller must fall back to its native view (downgrade, with the reason code).
 */
public interface VLViewCallback {

    void onEvent(@NotNull String event, @NotNull JSONObject params);

    void onDowngrade(boolean downgrade, int errorCode);
}
