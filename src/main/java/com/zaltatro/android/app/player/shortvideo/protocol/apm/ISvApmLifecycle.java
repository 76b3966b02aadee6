package com.zaltatro.android.app.player.shortvideo.protocol.apm;

/** Start and end of a short video request's APM measurement (SvCcBaseApmProtocol forwards both). */
public interface ISvApmLifecycle {

    void onStartApm();

    void onEndApm();
}
