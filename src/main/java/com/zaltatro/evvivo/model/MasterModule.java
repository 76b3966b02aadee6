/*
 * Lets the script end the master through killMaster, which logs and posts a MasterFinishEvent on
 * the default EventBus for any subscribers to handle. The map argument is never read and the
 * promise is not settled here. destroy only defers to the base class.
 */
package com.zaltatro.evvivo.model;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.evvivo.event.MasterFinishEvent;
import com.tencent.mtt.hippy.HippyEngineContext;
import com.tencent.mtt.hippy.annotation.HippyMethod;
import com.tencent.mtt.hippy.annotation.HippyNativeModule;
import com.tencent.mtt.hippy.common.HippyMap;
import com.tencent.mtt.hippy.modules.Promise;
import com.tencent.mtt.hippy.modules.nativemodules.HippyNativeModuleBase;

import de.greenrobot.event.EventBus;

@HippyNativeModule(name = MasterModule.CLASSNAME)
public class MasterModule extends HippyNativeModuleBase {

    public MasterModule(HippyEngineContext context) {
        super(context);
    }

    public static final String CLASSNAME = "MasterModule";
    private static final String TAG = "evvivo_" + CLASSNAME;


    @Override
    public void destroy() {
        super.destroy();
    }

    @HippyMethod(name = "killMaster")
    public void killMaster(HippyMap map, Promise promise) {
        DebugLog.logInfoWithStack(TAG, "killMaster ");
        EventBus.getDefault().post(new MasterFinishEvent());
    }
}
