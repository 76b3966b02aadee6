/*
 * Bridges the app to the TalvaRixManager dual-SIM SDK and holds the last order result the SDK
 * delivers. getInstance lazily builds one instance, and its constructor runs setup, which may
 * install the SDK log printer and then call initTalvaRixAsync. That method uses initLock with the
 * initSuccess and initializing flags so a second call returns early while an init is running or
 * after one has succeeded; a successful init registers this object as the SDK's change listener.
 * refreshSim runs setup again when the network is up but init has not succeeded. onNetworkChanged
 * stores each delivered result and copies its phone number into IMSIInfoPrefs, and
 * getOrderCheckResult and clearOrderResult read and drop that result. Apart from the constructor,
 * each method first offers its call to SwordProxy and returns the proxy's result when it reports
 * isSupported.
 */
package app.simInfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.jalmerex.utils.IMSIInfoPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
import debug.DebugConfig;
import dualsim.common.IKingCardInterface;
import dualsim.common.ILogPrint;
import dualsim.common.OrderCheckResult;
import dualsim.common.PhoneInfoBridge;
import app.logging.Logger2;

import pelmelix.common.TalvaRixManager;

/**
 * Singleton passed as the bridge argument to TalvaRixManager.init. It answers the SDK's device-info
 * queries and keeps the last OrderCheckResult delivered through onNetworkChanged.
 */
class DualSimInfoManager extends PhoneInfoBridge implements IKingCardInterface.OnChangeListener {
    /**
     * Volatile so the unlocked null check in getInstance sees a fully constructed object.
     */
    private static volatile DualSimInfoManager instance;
    /**
     * Null until onNetworkChanged runs and again after clearOrderResult; onNetworkChanged can also
     * set it to null.
     */
    private OrderCheckResult orderResult;

    /**
     * Set true only when TalvaRixManager.init returns true without throwing; isDualSimReady and
     * refreshSim depend on it.
     */
    private boolean initSuccess;
    /**
     * True from the moment a caller claims the init under initLock until the worker thread
     * finishes its attempt.
     */
    private boolean initializing;
    private final Object initLock;

    @Override
    public Object getInfo(String name) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(name, this, 311788855923745L);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // Only three keys are answered and any other name yields an empty string. The
        // "build_version" key returns a boxed Integer, not a String: on an API 30 device, for
        // example, it gives Integer 30, while "model" gives Build.MODEL.
        return "model".equals(name) ? Build.MODEL : "manufacturer".equals(name) ? Build.MANUFACTURER : "build_version".equals(name) ? Integer.valueOf(Build.VERSION.SDK_INT) : "";
    }

    @Override
    public void onCalledOnThread(int calledFlag, String calledThread) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(calledFlag, calledThread, this, 311793150891042L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    private void initTalvaRixAsync() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311763086119459L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        synchronized (this.initLock) {
            // The check and the claim happen in one synchronized block, so two threads cannot both
            // start an init. A null context returns before initializing is set, which lets a later
            // call try again.
            if (this.initSuccess || this.initializing || AppState.getContext() == null) {
                if (JalmeRexLogger.enabled) {
                    Logger2.logForce("DualSimInfoManagerLog", "isInitSuc:" + this.initSuccess + "isIniting:" + this.initializing);
                }
                return;
            }
            this.initializing = true;
        }
        // The SDK init runs off the caller's thread, so this method returns before initSuccess is
        // known.
        ThreadUtils2.runOnWorkerThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passing this as the bridge lets the SDK call back into getInfo and
                    // onCalledOnThread.
                    DualSimInfoManager.this.initSuccess = TalvaRixManager.getInstance().init(AppState.getContext(), MccMncUtils.getSdkConfig(), DualSimInfoManager.this);
                    if (DualSimInfoManager.this.initSuccess) {
                        // Registration happens only after a successful init, so onNetworkChanged
                        // results arrive only from then on.
                        TalvaRixManager.getInstance().getJalmeRexManager(AppState.getContext()).registerOnChangeListener(DualSimInfoManager.this);
                    } else {
                        ERM.getInstance().report(11227817, 1, "\u624b\u7ba1\u521d\u59cb\u5316\u5931\u8d25,guid=");
                    }
                } catch (Throwable th) {
                    Logger2.logForce("DualSimInfoManagerLog", "isInitSuc:" + DualSimInfoManager.this.initSuccess + "e:" + Log.getStackTraceString(th));
                    // Any Throwable, including one thrown by the listener registration, leaves
                    // initSuccess false, so refreshSim can try again later.
                    DualSimInfoManager.this.initSuccess = false;
                }
                synchronized (DualSimInfoManager.this.initLock) {
                    if (JalmeRexLogger.enabled) {
                        Logger2.logForce("DualSimInfoManagerLog", "reset isInitSuc:" + DualSimInfoManager.this.initSuccess);
                    }
                    // Clearing the flag after every attempt, whether it succeeded or failed,
                    // reopens the gate; once initSuccess is true, later calls still stop at the
                    // initial check.
                    DualSimInfoManager.this.initializing = false;
                }
            }
        });
    }

    public static DualSimInfoManager getInstance(Context context) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, null, 311750201217568L);
            if (proxyResult.isSupported) {
                return (DualSimInfoManager) proxyResult.result;
            }
        }
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the locked check stops two threads from both constructing.
        if (instance == null) {
            synchronized (SimInfoManager.class) {
                if (instance == null) {
                    instance = new DualSimInfoManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The lock and flags must be assigned before setup(), which can reach initTalvaRixAsync and
     * synchronize on initLock.
     */
    private DualSimInfoManager(Context context) {
        this.initSuccess = false;
        this.initLock = new Object();
        this.initializing = false;
        setup();
    }

    /**
     * Proceeds only in the foreground process with DebugConfig enabled; otherwise nothing is
     * initialized. The SDK log printer is installed only while JalmeRexLogger.enabled is true.
     */
    private void setup() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311754496184865L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        boolean z = !AppState.isForeProcess() || !DebugConfig.isEnabled();
        if (z) {
            return;
        }
        if (JalmeRexLogger.enabled) {
            TalvaRixManager.getInstance().setLogEnable(JalmeRexLogger.enabled);
            TalvaRixManager.getInstance().setLogPrint(new ILogPrint() {
                @Override
                public void print(String str) {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(str, this, 311986424421927L);
                        if (proxyResult.isSupported) {
                            return;
                        }
                    }
                    if (JalmeRexLogger.enabled) {
                        Logger2.logForce("TalvaRixManagerLog", "TalvaRixManager :" + str);
                    }
                }
            });
        }
        // setup can be reached again through refreshSim, so the log printer is installed again
        // before initTalvaRixAsync decides whether an init is needed.
        initTalvaRixAsync();
    }

    public void clearOrderResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311780265988647L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        orderResult = null;
    }

    void refreshSim() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311767381086756L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!AppState.isForeProcess() || AppState.getContext() == null) {
            return;
        }
        // For example, with the network up and initSuccess false, setup runs again; if an earlier
        // attempt is still in progress, initTalvaRixAsync returns early.
        if (NetworkUtils.isNetworkAvailable(AppState.getContext()) && !this.initSuccess && !isDualSimReady()) {
            setup();
        }
    }

    @Override
    public void onChanged(OrderCheckResult result) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 311771676054053L);
            if (proxyResult.isSupported) {
                return;
            }
        }
    }

    @Override
    public void onNetworkChanged(OrderCheckResult result) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(result, this, 311775971021350L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.isDebug) {
            Logger2.logForce("DualSimInfoManagerLog", "fetchPhone:" + (result != null ? result.toString() : "null"));
        }
        // A null result or an empty phone number stores "" instead of leaving the previous number
        // in place.
        if (result == null || TextUtils.isEmpty(result.phoneNum)) {
            IMSIInfoPrefs.getInstance().setCurrentTrafficPhoneNum("");
        } else {
            IMSIInfoPrefs.getInstance().setCurrentTrafficPhoneNum(result.phoneNum);
        }
        // The result is stored even when it is null, so getOrderCheckResult can then return null.
        this.orderResult = result;
    }

    public OrderCheckResult getOrderCheckResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311784560956448L);
            if (proxyResult.isSupported) {
                return (OrderCheckResult) proxyResult.result;
            }
        }
        return orderResult;
    }

    boolean isDualSimReady() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 311758791152162L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // Returns false outside the foreground process or before a successful init. Only when both
        // conditions pass does it ask the SDK's dual-SIM manager.
        return !AppState.isForeProcess() ? false : !this.initSuccess ? false : TalvaRixManager.getInstance().getDualSimManager(AppState.getContext()).isDualSimAdapter();
    }
}
