/*
 * Gives an H5 page two JavaScript-callable methods that relay calls to an IBridge on the main
 * thread. invokeHandler parses params as JSON, turns its dispatches object into a string map, and
 * posts the event, raw params and map to IBridge.invoke; publishHandler posts the event and params
 * to IBridge.publish. Both return to the JavaScript caller before the bridge runs.
 */
package com.zaltatro.android.app.miniapp.engine;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.zaltatro.android.app.miniapp.engine.entity.INoProguard;
import com.zaltatro.android.app.miniapp.engine.interfaces.IBridge;
import com.zaltatro.android.app.miniapp.utils.JsonMapUtils;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

import java.util.Map;

/**
 * 给H5 注入的JS 对象
 */
@Keep
public class JSInterface implements INoProguard {
    public static final String JSCallKey = "KugouMiniApp";
    public static final String JSLocalStorageKey = "gameStorage";

    private final IBridge iBridge;
    /**
     * JavascriptInterface methods are called on a WebView background thread, so each call is
     * posted to this main-looper handler before it reaches the bridge.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public JSInterface(IBridge iBridge) {
        this.iBridge = iBridge;
    }

    /**
     * 内部bridge
     */
    @Keep
    @JavascriptInterface
    public void invokeHandler(final String event, final String params) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(event, params, this, 83498460445704L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("kg_miniapp", String.format("invokeHandler is called! event=%s, params=%s", event, params));
        }

        // Parsing runs on the JavaScript thread before posting; the raw params string is passed on
        // as well as the dispatches map built from it.
        JSONObject jsonObject = JsonMapUtils.toJsonObject(params);
        final Map<String, String> dispatches = JsonMapUtils.toMap(jsonObject.optJSONObject("dispatches"));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iBridge != null) {
                    iBridge.invoke(event, params, dispatches);
                }
            }
        });

    }

    /**
     * 内部bridge
     */
    @Keep
    @JavascriptInterface
    public void publishHandler(final String event, final String params, String viewIds) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(event, params, viewIds, this, 83494165477903L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            // The viewIds argument is logged and passed to publish as an empty string, not as the
            // value the caller sent.
            DebugLog.logDebugPair("kg_miniapp", String.format("publishHandler is called! event=%s, params=%s, viewIds=%s", event, params, ""));
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (iBridge != null) {
                    iBridge.publish(event, params, "");
                }
            }
        });
    }
}
