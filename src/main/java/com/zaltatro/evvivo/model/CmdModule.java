/*
 * Forwards a numbered command with optional params from the script to a command manager and
 * returns its string result to the script. The constructor fetches two default managers once from
 * EvvivoUtil. On each call, the page from getEvvivoPage replaces both defaults, but only when it
 * supplies both. When params is non-empty and the promise manager accepts the call id, the promise
 * is not settled here. Otherwise the call resolves with code 1 and the result, or rejects with
 * code -1 when the result is empty.
 */
package com.zaltatro.evvivo.model;

import android.text.TextUtils;

import com.zaltatro.android.evvivo.IEvvivoCmdManager;
import com.zaltatro.android.evvivo.util.EvvivoUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.evvivo.EvvivoCmdPromiseManager;
import com.zaltatro.evvivo.IEvvivoPage;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;

import org.json.JSONException;

@HippyNativeModule(name = CmdModule.CLASSNAME)
public class CmdModule extends KGEvvivoNativeModuleBase {
    /**
     * These are the default managers. callCmd copies them into locals, so a page's managers never
     * overwrite these fields.
     */
    public EvvivoCmdPromiseManager evvivoCmdPromiseManager;
    public IEvvivoCmdManager iEvvivoCmdManager;

    public CmdModule(HippyEngineContext context) {
        super(context);
        // Either manager stays null when EvvivoUtil returns an object of another type. callCmd
        // falls back to these only when the page provides none.
        evvivoCmdPromiseManager = EvvivoUtil.gethippyCmdPromiseManager() instanceof EvvivoCmdPromiseManager ? (EvvivoCmdPromiseManager) EvvivoUtil.gethippyCmdPromiseManager() : null;
        if (evvivoCmdPromiseManager != null) {
            // Only the default promise manager receives this engine context here; a page's promise
            // manager is used as the page returns it.
            evvivoCmdPromiseManager.setEvvivoEngineContext(context);
        }
        DebugLog.logInfoWithStack(TAG, " EvvivoUtil.getEvvivoCmdManagerImpl() " + EvvivoUtil.getEvvivoCmdManagerImpl());
        iEvvivoCmdManager = EvvivoUtil.getEvvivoCmdManagerImpl() instanceof IEvvivoCmdManager ? (IEvvivoCmdManager) EvvivoUtil.getEvvivoCmdManagerImpl() : null;
    }

    public static final String CLASSNAME = "CmdModule";
    private static final String TAG = "evvivo_" + CLASSNAME;


    @HippyMethod(name = "callCmd")
    public void callCmd(HippyMap map, Promise promise) throws JSONException {
        IEvvivoCmdManager iEvvivoCmdManager = this.iEvvivoCmdManager;
        EvvivoCmdPromiseManager evvivoCmdPromiseManager = this.evvivoCmdPromiseManager;
        IEvvivoPage evvivoPage = getEvvivoPage();
        if (evvivoPage != null) {
            IEvvivoCmdManager evvivoCmdManager = evvivoPage.getCmdManager();
            EvvivoCmdPromiseManager evvivoCmdPromiseManager1 = evvivoPage.getCmdPromiseManager();
            // The page's managers are taken only as a pair. If either is null, both defaults stay
            // in use, so a command manager is never mixed with a promise manager from another
            // source.
            if (evvivoCmdManager != null && evvivoCmdPromiseManager1 != null) {
                iEvvivoCmdManager = evvivoCmdManager;
                evvivoCmdPromiseManager = evvivoCmdPromiseManager1;
            }
        }
        Object cmdObj = map.get("cmd");
        int cmd = 0;
        // cmd may arrive as an Integer or as a numeric String. Any other type, a null value, or
        // text such as "12a" leaves cmd at 0, and that 0 is still passed to superCall.
        if (cmdObj instanceof Integer) {
            cmd = (int) cmdObj;
        } else if (cmdObj instanceof String) {
            try {
                cmd = Integer.parseInt((String) cmdObj);
            } catch (NumberFormatException e) {
                // not a number: keep cmd as 0
            }
        }
        String params = map.getString("params");
        String result = "";
        // With no command manager, the method returns here without resolving or rejecting the
        // promise.
        if (iEvvivoCmdManager == null) {
            DebugLog.logInfoWithStack(TAG, " iEvvivoCmdManager " + iEvvivoCmdManager);
            return;
        }
        boolean wait = false;
        if (!TextUtils.isEmpty(params)) {
            if (evvivoCmdPromiseManager != null) {
                // The call id is registered together with params before superCall runs. A true
                // return sets wait, and a false return leaves wait false.
                wait = evvivoCmdPromiseManager.setPromiseId(promise.getCallId(), params) ? true : wait;
            }
            result = iEvvivoCmdManager.superCall(cmd, params);
        } else {
            // Empty params selects the one-argument superCall overload, and no promise id is
            // registered in that case.
            result = iEvvivoCmdManager.superCall(cmd);
        }
        DebugLog.logInfoWithStack(TAG, " cmd " + cmd + " params " + params + " result " + result);
        if (wait) {
            //结果异步回调，不需要在这里回调
            return;
        }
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

    @Override
    public void destroy() {
        super.destroy();
    }
}
