package com.zaltatro.common.push.retry;

/** Told when the screen goes on or off (the push retry modes keep the connection only while enabled). */
public interface IScreenOnOffListener {
    void onEnabledChanged(boolean enabled);
}
