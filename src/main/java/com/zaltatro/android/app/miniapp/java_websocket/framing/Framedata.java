package com.zaltatro.android.app.miniapp.java_websocket.framing;

/**
 * Interface for Frames
 *
 */
public interface Framedata {


}
