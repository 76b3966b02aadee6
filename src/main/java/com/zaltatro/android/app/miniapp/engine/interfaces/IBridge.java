package com.zaltatro.android.app.miniapp.engine.interfaces;

import java.util.Map;

/**
 * The mini-app side that the page script's injected object (JSInterface) hands its calls to, on
 * the main thread: invoke for a bridge call with its event name, raw JSON params and the params'
 * "dispatches" object as a map; publish for an event sent on to the views named by viewIds.
 */
public interface IBridge {

    void invoke(String event, String params, Map<String, String> dispatches);

    void publish(String event, String params, String viewIds);
}
