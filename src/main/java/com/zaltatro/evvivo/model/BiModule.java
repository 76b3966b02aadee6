/*
 * Handles the script's callBi call, which works in two steps in order: first it may finish a
 * pending timing report held in public static fields, then it answers a params request. Nothing in
 * this class sets startEvvivoTime to a positive value or fills evvivoDataMap, so both are set from
 * outside. Once a report is handled, the fields are reset so a later call does not send it again.
 * Only params equal to bi_upload can yield a result; anything else rejects with code -1.
 */
package com.zaltatro.evvivo.model;

import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.evvivo.EvvivoEngineHelper;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import java.util.HashMap;

@HippyNativeModule(name = BiModule.CLASSNAME)
public class BiModule extends HippyNativeModuleBase {

    public BiModule(HippyEngineContext context) {
        super(context);
    }

    public static final String CLASSNAME = "BiModule";
    private static final String TAG = "evvivo_" + CLASSNAME;
    public static final String BI_UPLOAD = "bi_upload";
    /**
     * Holds the fields of the pending timing report. Null means no report is pending, and callBi
     * sets it back to null after handling it.
     */
    public static HashMap<String, String> evvivoDataMap;

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * -1 marks each timing value as unset, but callBi tests only startEvvivoTime > 0.
     */
    public static long startEvvivoTime = -1L;
    public static long evvivoCostTime = -1L;
    public static long evvivoTotalReportTime = -1L;

    @HippyMethod(name = "callBi")
    public void callBi(HippyMap map, Promise promise) {
        // The timing report runs only after startEvvivoTime has been set to a positive value.
        // Example: start 1000, now 1350 gives evvivoCostTime 350.
        if (startEvvivoTime > 0) {
            evvivoCostTime = System.currentTimeMillis() - startEvvivoTime;
            // totalReportTime is read from the script's map, and it is added to the report only
            // when a BI manager exists.
            evvivoTotalReportTime = map.getLong("totalReportTime");
            if (evvivoDataMap != null) {
                evvivoDataMap.put("evvivoCostTime", String.valueOf(evvivoCostTime));
                if (EvvivoEngineHelper.getBiManager() != null) {
                    evvivoDataMap.put("totalReportTime", String.valueOf(evvivoTotalReportTime));
                    EvvivoEngineHelper.getBiManager().trace(new Object(), evvivoDataMap);
                }
                // The reset happens whenever evvivoDataMap was non-null, even if no manager traced
                // it, so the report is dropped rather than kept. If the map was null,
                // startEvvivoTime stays set and a later call measures from the same start.
                evvivoDataMap = null;
                startEvvivoTime = -1;
                evvivoCostTime = -1;
            }
        }
        String params = map.getString("params");
        String result = "";
        // The result is whatever uploadStartTime returns, so an empty or null string from it leads
        // to the rejection below.
        if (TextUtils.equals(params, BI_UPLOAD)) {
            result = EvvivoEngineHelper.getBiManager().uploadStartTime();
        }

        DebugLog.logInfoWithStack(TAG, " result " + result);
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
