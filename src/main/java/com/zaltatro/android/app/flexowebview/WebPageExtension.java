/*
 * Contract for a page extension which, on top of the bridge endpoint, runs script text, dispatches
 * numbered commands, sets header pairs and is destroyed; CommandDispatcher runs one command and
 * may throw JSONException.
 */
package com.zaltatro.android.app.flexowebview;

import com.zaltatro.android.app.flexowebview.jsbridge.JSBridge;

import org.json.JSONException;

public interface WebPageExtension extends JSBridge.PageCommandEndpoint {
    void evaluateScript(String text);

    String dispatchCommand(int commandId, String cmdData);

    void setHeaderInfo(String k, String v);

    void destroy();

    interface CommandDispatcher {
        String executeCommand(int cmd, String params) throws JSONException;
    }
}
