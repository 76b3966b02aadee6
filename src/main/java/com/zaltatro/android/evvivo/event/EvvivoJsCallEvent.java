/*
 * Holds a jscode string and an optional targetUrl; the one-argument constructor leaves targetUrl
 * null.
 */
package com.zaltatro.android.evvivo.event;

public class EvvivoJsCallEvent {
    public String jscode;
    public String targetUrl;

    public EvvivoJsCallEvent(String jscode) {
        this.jscode = jscode;
    }

    public EvvivoJsCallEvent(String jscode, String targetUrl) {
        this.jscode = jscode;
        this.targetUrl = targetUrl;
    }
}
