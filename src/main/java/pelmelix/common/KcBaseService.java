/*
 * Bound Android service that exposes an IIpcConnect binder to other processes and initializes the
 * SDK on a background HandlerThread each time it is bound. Sync and async IPC calls addressed to
 * target process 1 are routed by module id to a RemoteCallHandler obtained from the ChangeNotifier
 * service. Other targets get code 1, and a module with no handler gets code 4. Clients register
 * IIpcCallback objects per module id and command, and the static ipcCallToRemoteCliencts pushes
 * data to them through the instance saved in onCreate. The callbacks map is shared by these paths
 * and is always accessed under its own lock.
 */
package pelmelix.common;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import dualsim.common.IIpcCallback;
import dualsim.common.IIpcConnect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import talvarix.internal.AppContext;
import talvarix.internal.ListenerRegistry;
import talvarix.internal.ChangeNotifier;
import talvarix.internal.AccountService;
import talvarix.internal.RemoteCallHandler;
import talvarix.internal.NetStateController;
import talvarix.internal.EventDispatcher2;
import talvarix.internal.DispatchCallback;
import talvarix.internal.SdkBootstrap;
import talvarix.internal.ServiceRegistry;
import talvarix.internal.CompliancePhoneInfoUtil;
import talvarix.internal.Logger2;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public class KcBaseService extends Service {
    private static KcBaseService instance;
    public static final int RESULT_OK = 0;
    private HandlerThread initThread;
    private Handler initHandler;

    /**
     * The map is nested as module id, then command, then callback list. The inner ArrayList is not
     * thread-safe by itself, so every read or write of it happens inside synchronized (callbacks).
     */
    private Map<Integer, Map<Integer, List<IIpcCallback>>> callbacks = new ConcurrentHashMap<>();

    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Runs on initThread, where the intent's extras set the permission flag and log switch before
     * AppContext and SdkBootstrap start. With a null intent, permission defaults to true and
     * logging to false. Network-listener setup has its own catch, so a failure there still lets
     * the event-dispatch listeners register.
     */
    @SdkMark(code = 58)
    class InitRunnable implements Runnable {
        private Intent intent;

        InitRunnable(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void run() {
            try {
                boolean hasPermission = true;
                boolean logEnable = false;
                if (intent != null) {
                    hasPermission = intent.getBooleanExtra("hasPermmision", true);
                    logEnable = intent.getBooleanExtra("logEnable", false);
                    CompliancePhoneInfoUtil.setBuildVersion(null);
                    CompliancePhoneInfoUtil.setBuildModel(null);
                }

                Logger2.setEnabled(logEnable);
                AppContext.initContext(getApplicationContext(), hasPermission);
                AppContext.setInitialized(true);

                SdkBootstrap.getInstance().initialize();

                // 监听网络状态
                NetStateController netStateController = NetStateController.getInstance();
                try {
                    // Passing this handler to registerReceiver delivers the receiver's callbacks
                    // on AccountService's looper rather than on the main thread.
                    netStateController.handler = new Handler(ServiceRegistry.getService(AccountService.class).getLooper());
                    IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    AppContext.getContext().registerReceiver(netStateController.networkReceiver, filter, null, netStateController.handler);
                    List<Integer> netCommandList = new ArrayList<>();
                    netCommandList.add(6047);
                    ServiceRegistry.getService(ListenerRegistry.class)
                            .addListeners(netCommandList, netStateController.commandListener);
                } catch (Throwable e) {
                    // failures while setting up network listening are ignored
                }

                // 事件分发
                EventDispatcher2 eventDispatcher2 = EventDispatcher2.getInstance();

                List<Integer> commandList = new ArrayList<>();
                commandList.add(6276);
                commandList.add(6280);

                ServiceRegistry.getService(ListenerRegistry.class)
                        .addListeners(commandList, new DispatchCallback(eventDispatcher2));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the module and command levels on first use. A callback already in the list (by
     * equals) is not added again, so registering twice still delivers only once. Always returns 0.
     */
    private int addCallback(int moduleId, int cmd, IIpcCallback callback) {
        synchronized (callbacks) {
            Map<Integer, List<IIpcCallback>> callbackMap = callbacks.get(moduleId);
            if (callbackMap == null) {
                callbackMap = new ConcurrentHashMap<>();
                callbacks.put(moduleId, callbackMap);
            }
            List<IIpcCallback> list = callbackMap.get(cmd);
            if (list == null) {
                list = new ArrayList<>();
                callbackMap.put(cmd, list);
            }
            if (list.contains(callback) == false) {
                list.add(callback);
            }
        }
        return 0;
    }

    /**
     * An unknown module or command counts as success, and lists emptied here stay in the map.
     */
    private int removeCallback(int moduleId, int cmd, IIpcCallback callback) {
        synchronized (callbacks) {
            Map<Integer, List<IIpcCallback>> callbackMap = callbacks.get(moduleId);
            if (callbackMap == null) {
                return RESULT_OK;
            }
            List<IIpcCallback> list = callbackMap.get(cmd);
            if (list == null) {
                return RESULT_OK;
            }
            list.remove(callback);
        }
        return RESULT_OK;
    }

    IIpcConnect.Stub ipcStub = new IIpcConnect.Stub() {

        // Runs the handler on the calling binder thread, returns its code, and lets it write
        // output into the caller's ret Bundle. Example: targetProc 1 with a registered module
        // returns whatever handle returns, while targetProc 2 returns 1.
        @Override
        public int ipcCallSync(int targetProc, int moduleId, int cmd, Bundle data, Bundle ret) {
            int result = RESULT_OK;
            if (targetProc == 1) {
                ChangeNotifier changeListener =
                        ServiceRegistry.getService(ChangeNotifier.class);
                RemoteCallHandler handler = changeListener == null ? null : changeListener.getService(moduleId);
                if (handler != null) {
                    result = handler.handle(cmd, data, ret);
                } else {
                    result = 4;
                }
            } else {
                result = 1;
            }
            return result;
        }

        // Returns 0 as soon as the handler is queued on AccountService under the name "ipc_c2s",
        // before it runs. The output goes into a fresh Bundle that is passed to ipcCallback along
        // with null, and a null ipcCallback makes the call fire-and-forget. Exceptions from the
        // handler or the callback only flush the log, so the caller then receives nothing.
        @Override
        public int ipcCallAsync(int targetProc, final int moduleId, final int cmd,
                                final Bundle data, final IIpcCallback ipcCallback) {
            if (targetProc == 1) {
                ChangeNotifier changeListener =
                        ServiceRegistry.getService(ChangeNotifier.class);
                final RemoteCallHandler handler = changeListener == null ? null : changeListener.getService(moduleId);
                if (handler != null) {
                    ServiceRegistry.getService(AccountService.class).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Bundle ret = new Bundle();
                                handler.handle(cmd, data, ret);
                                if (ipcCallback == null) {
                                    return;
                                }
                                ipcCallback.callback(moduleId, cmd, ret, null);
                            } catch (Throwable t) {
                                Logger2.flush();
                            }
                        }
                    }, "ipc_c2s");
                    return 0;
                } else {
                    return 4;
                }
            }
            return 1;
        }

        @Override
        public int registerCallback(int targetProc, int moduleId, int cmd,
                                    IIpcCallback callback) {
            if (targetProc == 1) {
                return addCallback(moduleId, cmd, callback);
            }
            return 1;
        }

        @Override
        public int unregisterCallback(int targetProc, int moduleId, int cmd,
                                      IIpcCallback callback) {
            if (targetProc == 1) {
                return removeCallback(moduleId, cmd, callback);
            }
            return 1;
        }

    };

    /**
     * Returns 2 when no service instance exists, that is before onCreate or after onDestroy. Every
     * callback gets the same bundle and ret, and one that throws does not stop the rest. The lock
     * is held while callbacks run, so concurrent register or unregister calls wait until delivery
     * finishes.
     */
    public static int ipcCallToRemoteCliencts(int moduleId, int cmd, Bundle bundle, Bundle ret) {
        KcBaseService service = instance;
        if (service == null) {
            return 2;
        }
        synchronized (service.callbacks) {
            Map<Integer, List<IIpcCallback>> moduleMap =
                    service.callbacks.get(moduleId);
            if (moduleMap == null) {
                return RESULT_OK;
            }
            List<IIpcCallback> list = moduleMap.get(cmd);
            if (list == null) {
                return RESULT_OK;
            }
            for (IIpcCallback callback : list) {
                try {
                    callback.callback(moduleId, cmd, bundle, ret);
                } catch (Throwable t) {
                    Logger2.flush();
                }
            }
        }
        return RESULT_OK;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger2.logInfo("KcBaseService", "onBind");
        // Each onBind call queues another InitRunnable, so the init sequence runs once per call,
        // and the same stub is returned every time.
        initHandler.post(new InitRunnable(intent));
        return ipcStub;
    }

    @Override
    public void onCreate() {
        Logger2.logInfo("KcBaseService", "onStart");
        super.onCreate();
        instance = this;
        initThread = new HandlerThread("KcBaseServiceInitThread");
        initThread.start();
        // initHandler must exist before onBind posts to it, and Android calls onCreate before
        // onBind.
        initHandler = new Handler(initThread.getLooper());
    }

    @Override
    public void onDestroy() {
        Logger2.logInfo("KcBaseService", "onDestroy");
        super.onDestroy();
        try {
            // quitSafely lets init work already queued finish, and join waits for it before
            // instance is cleared.
            initThread.quitSafely();
            initThread.join();
        } catch (InterruptedException e) {
            Logger2.logError("KcBaseService", e);
        }
        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Once the process is killed, the system does not recreate the service for start requests.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger2.logInfo("KcBaseService", "onUnbind");
        return super.onUnbind(intent);
    }
}
