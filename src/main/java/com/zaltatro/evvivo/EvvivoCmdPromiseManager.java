package com.zaltatro.evvivo;

import android.text.TextUtils;

import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.modules.javascriptmodules.EventDispatcher;
import com.zaltatro.common.utils.DebugLog;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The promise bridge of an Evvivo (Hippy) page. A command whose params name a "callback" is
 * answered later: CmdModule leaves its promise open (setPromiseId) and the web logic, which answers
 * web pages with a script call ("javascript:KgWebMobileCall.fn(json)" or "fn(json)"), hands that
 * script here (promiseCallBack): the call is delivered to the bundle as a native event named by the
 * function, with the argument as "result" and the waiting call id as "callId". Page events
 * (sendWebEvent) go the same way.
 */
public class EvvivoCmdPromiseManager {

    private static final String TAG = "evvivo_CmdPromise";
    private static final String JS_PREFIX = "javascript:";

    private final IEvvivoPage evvivoPage;
    private HippyEngineContext evvivoEngineContext;
    /** Callback function name -> call id of the promise that waits for it. */
    private final Map<String, String> pendingCallIds = new ConcurrentHashMap<>();

    public EvvivoCmdPromiseManager(IEvvivoPage evvivoPage) {
        this.evvivoPage = evvivoPage;
    }

    /** The engine context set for this page; the page's own while none was set. */
    public HippyEngineContext getEvvivoEngineContext() {
        if (evvivoEngineContext == null && evvivoPage != null) {
            return evvivoPage.getEvvivoEngineContext();
        }
        return evvivoEngineContext;
    }

    public void setEvvivoEngineContext(HippyEngineContext evvivoEngineContext) {
        this.evvivoEngineContext = evvivoEngineContext;
    }

    /**
     * A page (re)loaded: its engine context is taken again, and the callbacks the old page waited
     * for are dropped.
     */
    public void initPageContext() {
        pendingCallIds.clear();
        if (evvivoPage != null && evvivoPage.getEvvivoEngineContext() != null) {
            evvivoEngineContext = evvivoPage.getEvvivoEngineContext();
        }
    }

    /**
     * Keeps the promise of callId open when params (JSON) name a "callback"; true then, so the
     * caller does not answer it at once.
     */
    public boolean setPromiseId(String callId, String params) {
        if (TextUtils.isEmpty(callId) || TextUtils.isEmpty(params)) {
            return false;
        }
        String callback;
        try {
            callback = new JSONObject(params).optString("callback");
        } catch (Exception e) {
            return false;
        }
        if (TextUtils.isEmpty(callback)) {
            return false;
        }
        pendingCallIds.put(stripPrefix(callback), callId);
        return true;
    }

    /**
     * Delivers a script call to the bundle; false when the script is empty or there is no engine
     * context to deliver it through.
     */
    public boolean promiseCallBack(String javaScript) {
        if (TextUtils.isEmpty(javaScript)) {
            return false;
        }
        String script = stripPrefix(javaScript.trim());
        int open = script.indexOf('(');
        int close = script.lastIndexOf(')');
        String function = (open >= 0 ? script.substring(0, open) : script).trim();
        String argument = open >= 0 && close > open ? script.substring(open + 1, close).trim() : "";
        if (TextUtils.isEmpty(function)) {
            return false;
        }
        HippyMap map = new HippyMap();
        map.pushString("result", argument);
        String callId = pendingCallIds.remove(function);
        if (callId != null) {
            map.pushString("callId", callId);
        }
        return dispatch(function, map);
    }

    /** A page event (type, e.g. "KgWebMobileCall.pageStatusNew") with its result. */
    public void sendWebEvent(String type, String result) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        HippyMap map = new HippyMap();
        map.pushString("result", result);
        dispatch(type, map);
    }

    private boolean dispatch(String eventName, HippyMap params) {
        HippyEngineContext context = getEvvivoEngineContext();
        HippyModuleManager moduleManager = context != null ? context.getModuleManager() : null;
        EventDispatcher dispatcher = moduleManager != null ? moduleManager.getJavaScriptModule(EventDispatcher.class) : null;
        if (dispatcher == null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "no engine context for " + eventName);
            }
            return false;
        }
        dispatcher.receiveNativeEvent(eventName, params);
        return true;
    }

    private static String stripPrefix(String script) {
        return script.startsWith(JS_PREFIX) ? script.substring(JS_PREFIX.length()) : script;
    }
}
