/*
 * Turns the script's setUi and refresh calls into EvvivoUiEvent posts on the default EventBus,
 * leaving the handling to subscribers. setUi matches the params string against four fixed names;
 * two of these also read a node id from the map. It reports the outcome through the promise.
 * refresh posts one fixed event code and uses neither its map nor its promise.
 */
package com.zaltatro.evvivo.model;

import android.text.TextUtils;

import com.zaltatro.android.evvivo.EvvivoUiEvent;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import de.greenrobot.event.EventBus;

@HippyNativeModule(name = UiModule.CLASSNAME)
public class UiModule extends HippyNativeModuleBase {


    public UiModule(HippyEngineContext context) {
        super(context);
    }

    public static final String CLASSNAME = "UiModule";
    private static final String TAG = "evvivo_" + CLASSNAME;


    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * These strings are compared with TextUtils.equals, so matching is exact and case-sensitive,
     * and a null params matches none of them.
     */
    public static final String SHOW_LOADING = "showLoading";
    public static final String HIDE_LOADING = "hideLoading";
    public static final String ADD_IGNOREVIEW = "addIgnoredView";
    public static final String REMOVE_IGNOREVIEW = "removeIgnoredView";

    /**
     * A recognised params value posts one EvvivoUiEvent and resolves with "success". An unknown or
     * missing value posts nothing and rejects with code -1.
     */
    @HippyMethod(name = "setUi")
    public void setUi(HippyMap map, Promise promise) {
        String uiEvent = map.getString("params");
        String result = "";
        if (TextUtils.equals(uiEvent, HIDE_LOADING)) {
            EventBus.getDefault().post(new EvvivoUiEvent(1));
            result = "success";
        } else if (TextUtils.equals(uiEvent, SHOW_LOADING)) {
            EventBus.getDefault().post(new EvvivoUiEvent(5));
            result = "success";
        } else if (TextUtils.equals(uiEvent, ADD_IGNOREVIEW)) {
            // A nodeid of 0 or below posts nothing but still counts as success. For example,
            // nodeid 0 gives result "success" with no event sent, so the script cannot tell a
            // skipped post from a sent one.
            int nodeid = map.getInt("nodeid");
            if (nodeid > 0) {
                EventBus.getDefault().post(new EvvivoUiEvent(2, nodeid));
            }
            result = "success";
        } else if (TextUtils.equals(uiEvent, REMOVE_IGNOREVIEW)) {
            int nodeid = map.getInt("nodeid");
            if (nodeid > 0) {
                EventBus.getDefault().post(new EvvivoUiEvent(3, nodeid));
            }
            result = "success";
        }
        // The log records the requested name even when it matched nothing, in which case the
        // result is empty.
        DebugLog.logInfoWithStack(TAG, "setUi " + uiEvent + " result " + result);
        if (!TextUtils.isEmpty(result)) {
            HippyMap evvivoMap = new HippyMap();
            evvivoMap.pushInt("code", 1);
            evvivoMap.pushString("result", result);
            promise.resolve(evvivoMap);
        } else {
            HippyMap evvivoMap = new HippyMap();
            evvivoMap.pushInt("code", -1);
            promise.reject(evvivoMap);
        }
    }

    @HippyMethod(name = "refresh")
    public void refresh(HippyMap map, Promise promise) {
        EventBus.getDefault().post(new EvvivoUiEvent(8));
    }
}
