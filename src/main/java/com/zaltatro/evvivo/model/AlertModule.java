/*
 * Bridges a script call to the app's UI through EventBus: showPage reads the integer isShow from
 * the map, posts one of two EvvivoUiEvent codes for 1 or 0, and answers the script with a small
 * result map. Any other value posts nothing and rejects.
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

/**
 * Exposed to Evvivo script under CLASSNAME. showPage posts a UI event and settles the promise in
 * the same call.
 */
@HippyNativeModule(name = AlertModule.CLASSNAME)
public class AlertModule extends HippyNativeModuleBase {

    public AlertModule(HippyEngineContext context) {
        super(context);
    }

    /**
     * CLASSNAME is the name the script uses to reach this module through the annotation, and it
     * also forms the log tag.
     */
    public static final String CLASSNAME = "AlertModule";
    private static final String TAG = "evvivo_" + CLASSNAME;

    public static final String SHOW_LOADING = "showLoading";
    public static final String HIDE_LOADING = "hideLoading";
    public static final String ADD_IGNOREVIEW = "addIgnoredView";
    public static final String REMOVE_IGNOREVIEW = "removeIgnoredView";

    @HippyMethod(name = "showPage")
    public void showPage(HippyMap map, Promise promise) {
        // isShow chooses the event: 1 and 0 each post a different EvvivoUiEvent code, and any
        // other number leaves result empty.
        int isShow = map.getInt("isShow");
        String result = "";
        if (isShow == 1) {
            EventBus.getDefault().post(new EvvivoUiEvent(6));
            result = "success";
        } else if (isShow == 0) {
            EventBus.getDefault().post(new EvvivoUiEvent(7));
            result = "success";
        }
        DebugLog.logInfoWithStack(TAG, " result " + result);
        // An empty result is the only failure signal. It rejects with code -1 and no result key,
        // while success resolves with code 1 plus the result string.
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
}
