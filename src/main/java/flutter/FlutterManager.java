/*
 * Keeps one shared instance that holds an AppApi and a FlutterApi. setAppApi stores the AppApi and
 * builds the FlutterApi by reflection if none exists yet, and getFlutterApi returns null until
 * that succeeds. When SwordSwitches.switches4 is set, each method first calls SwordProxy and uses
 * its result instead if isSupported.
 */
package flutter;

import com.zaltatro.common.flutter.AppApi;
import com.zaltatro.common.flutter.FlutterApi;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.tasksys.TaskDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class FlutterManager {

    /**
     * Volatile so the unlocked first read in getInstance sees a fully built instance.
     */
    private static volatile FlutterManager instance;

    public static FlutterManager getInstance() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 398087635087910L);
            if (result.isSupported) {
                return (FlutterManager) result.result;
            }
        }
        if (instance == null) {
            // The second null check stops two threads that both passed the first one from each
            // creating an instance.
            synchronized (TaskDispatcher.class){
                if (instance == null) {
                    instance = new FlutterManager();
                }
            }
        }
        return instance;
    }

    private FlutterManager(){}

    private FlutterApi flutterApi;
    private AppApi appApi;

    public FlutterApi getFlutterApi() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 398100519990305L);
            if (result.isSupported) {
                return (FlutterApi) result.result;
            }
        }
        return flutterApi;
    }

    public void setAppApi(AppApi impl) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(impl, this, 398091930055207L).isSupported) {
            return;
        }
        appApi =impl;
        // The FlutterApi is built only once; later calls only replace appApi.
        if (flutterApi != null) {
            return;
        }
        try {
            // On any failure flutterApi stays null and the error is only logged, so getFlutterApi
            // keeps returning null.
            Class<?> clazz = Class.forName("com.zaltatro.api.FlutterApiImpl");
            flutterApi = (FlutterApi) clazz.newInstance();
        } catch (Exception e) {
            DebugLog.logDebugPair("FlutterManager","registerImpl exception:" + e.getMessage());
        }
    }

}
