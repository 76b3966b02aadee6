/*
 * Dispatches cross-process requests by a numeric code, reading arguments from inParam and writing
 * replies into outParam. Every known code returns 0 and any other code returns 5. Each branch
 * catches Throwable and prints its stack trace, so a failure inside a branch still reports 0.
 * Branches reach services through ServiceRegistry: manager state and check notices, StoreService
 * adapter results, HookHandler calls, CloudService refresh and log forwarding. Two branches
 * register callbacks that later send events through ChangeNotifier with the outParam captured at
 * registration. One code stores a static binder and another hands it back.
 */
package talvarix.internal;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

/**
 * Handler for cross-process calls.
 */
@SdkMark(code = 58)
public final class BridgeTransactHandler implements RemoteCallHandler {

	static {
		SdkLoadIndicator_58.trigger();
	}

    /**
     * Shared across all calls. It is set by code 1073741828 and read by 1073741829. A read before
     * any store leaves outParam without a "bridge" entry.
     */
    private static IBinder bridgeBinder = null;

    /**
     * 处理进程间调用
     */
    @Override
    public int handle(int what, Bundle inParam, Bundle outParam) {
        switch(what) {
            // Puts the manager's current result under "state". A null outParam is skipped, but the
            // call still returns 0.
            case 536870913:
                try {
                    if(outParam != null) {
                        outParam.putParcelable("state", JalmeRexManager.getInstance().getResult());
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            // Forwards msgType, the immediate flag (false when absent) and the "extra" Parcelable
            // cast to Intent. Nothing happens when inParam is null.
            case 536870914:
                try {
                    if(inParam != null) {
                        String msgType = inParam.getString("msgType");
                        boolean immediate = inParam.getBoolean("immediate", false);
                        Intent intent = (Intent)inParam.getParcelable("extra");
                        JalmeRexManager.getInstance().notifyCheck(msgType, immediate, intent);
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            // "type" picks how "params" is passed: 1 sends it as an Integer, 2 as a Boolean, and
            // any other value calls with adapterId alone. For example, type 2 with params true
            // calls getAdapterResult(adapterId, new Object[]{Boolean.TRUE}).
            case 805306372:
                try {
                    int adapterId = inParam.getInt("adapterId");
                    Object result1 = null;
                    int type = inParam.getInt("type");
                    if(type == 1) {
                        result1 = ServiceRegistry.getService(StoreService.class).getAdapterResult(adapterId, new Object[]{
                            Integer.valueOf(inParam.getInt("params"))});
                    }
                    else if(type == 2) {
                        result1 = ServiceRegistry.getService(StoreService.class).getAdapterResult(adapterId, new Object[]{
                            Boolean.valueOf(inParam.getBoolean("params"))});
                    }
                    else {
                        result1 = ServiceRegistry.getService(StoreService.class).getAdapterResult(adapterId);
                    }

                    // Stores "result" with the putter that matches the result's runtime type:
                    // Integer, Boolean, ArrayList (stored as an integer list) or String. Any other
                    // type, including null, leaves outParam unchanged.
                    if(result1 instanceof Integer) {
                        outParam.putInt("result", ((Integer)result1).intValue());
                    }
                    else {
                        if(!(result1 instanceof Boolean)) {
                            if(result1 instanceof ArrayList) {
                                outParam.putIntegerArrayList("result", (ArrayList)result1);
                            }
                            else if(result1 instanceof String) {
                                outParam.putString("result", (String)result1);
                            }
                            return 0;
                        }
                        outParam.putBoolean("result", ((Boolean)result1).booleanValue());
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            // Hands url and message to the hook handler and writes its answer under "ret". When no
            // handler is registered, "ret" is not written.
            case 805306373:
                try {
                    String url = inParam.getString("url");
                    String postData = inParam.getString("message");
                    HookHandler hookHandler = ServiceRegistry.getService(HookHandler.class);
                    if(hookHandler != null) {
                        outParam.putBoolean("ret", hookHandler.handle(url, postData));
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            // The listener keeps this call's outParam. Every later monitor message is sent as
            // event 6 with code 805306374 together with that same Bundle.
            case 805306375:
                try {
                    final HookHandler hookHandler = ServiceRegistry.getService(HookHandler.class);
                    if(hookHandler != null) {
                        hookHandler.setMonitorListener(new HookHandler.MonitorListener() {

                            @Override
                            public void onMonitor(String msg) {
                                try {
                                    Bundle data = new Bundle();
                                    data.putString("data", msg);
                                    ChangeNotifier changeNotifier = ServiceRegistry.getService(ChangeNotifier.class);
                                    changeNotifier.dispatchEvent(6, 805306374, data, outParam);
                                }
                                catch(Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            // Releases the hook handler if one is registered. Otherwise this does nothing.
            case 805306376:
                try {
                    HookHandler hookHandler = ServiceRegistry.getService(HookHandler.class);
                    if(hookHandler != null) {
                        hookHandler.release();
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            // The permission flag is stored before the cloud service refresh is requested.
            case 1073741825:
                try {
                    boolean hasPermission = inParam.getBoolean("hasPermission");
                    AppContext.setPermissionGranted(hasPermission);
                    CloudService cloudService = ServiceRegistry.getService(CloudService.class);
                    cloudService.refresh();
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            case 1073741827:
                try {
                    // Replaces the logger with one that forwards each report as event 7 with code
                    // 1073741826, adding "-bg" to the tag. Like the monitor listener, it reuses
                    // the captured outParam.
                    Logger2.setLogger(new ReportCallback2() {

                        @Override
                        public void onReport(int level, String tag, String msg) {
                            try {
                                Bundle data = new Bundle();
                                data.putInt("priority", level);
                                data.putString("tag", tag + "-bg");
                                data.putString("message", msg);
                                ChangeNotifier changeNotifier = ServiceRegistry.getService(ChangeNotifier.class);
                                changeNotifier.dispatchEvent(7, 1073741826, data, outParam);
                            }
                            catch(Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            case 1073741828:
                try {
                    // The binder and build strings are stored only when the build version is at
                    // least 18. Below that, the request is ignored and still returns 0.
                    if(CompliancePhoneInfoUtil.getBuildVersion() >= 18) {
                        BridgeTransactHandler.bridgeBinder = inParam.getBinder("bridge");
                        CompliancePhoneInfoUtil.setBuildVersion(inParam.getString("buildVersion"));
                        CompliancePhoneInfoUtil.setBuildModel(inParam.getString("buildModel"));
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            case 1073741829:
                try {
                    // The binder is handed back only if one was stored and the version check still
                    // passes.
                    if(BridgeTransactHandler.bridgeBinder != null && CompliancePhoneInfoUtil.getBuildVersion() >= 18) {
                        outParam.putBinder("bridge", BridgeTransactHandler.bridgeBinder);
                    }
                }
                catch(Throwable e) {
                    e.printStackTrace();
                }
                return 0;
            default:
                // 5 marks a code that no branch handles.
                return 5;

        }
    }
}
