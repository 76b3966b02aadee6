/*
 * Resolves a business key to one cached interpreter from a module plugin controller, makes sure
 * the native libraries that interpreter lists are registered, and then hands it input and a
 * callback. getInstance builds the singleton and then creates its plugin controller. initBiz and
 * dispatch both call fetchBizImpl and then checkSoReady, in that order. dispatch then also
 * registers the callback and forwards the bundle.
 */
package app.equalizer;

import android.os.Bundle;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.kginterpret.BaseKGInterpret;
import com.zaltatro.android.kginterpret.IKGInterpretCallBack;
import com.zaltatro.android.kginterpret.KGInterpretSoManager;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.moduleplugin.ModulePluginController;

import java.util.Arrays;
import java.util.HashMap;

public class InterpretManager {
    private static volatile InterpretManager instance;
    private String tag = "KGInterpretManager";
    //每个业务只保留一个实例
    private final HashMap<String, BaseKGInterpret> interpretMap = new HashMap<>();

    private InterpretManager() {
    }

    /**
     * Asks the plugin controller only when the map has no interpreter for the key. A null result
     * is stored too, but get returns null for it, so the next call asks the controller again. This
     * relies on init having created pluginController.
     */
    private BaseKGInterpret fetchBizImpl(String biz) {
        BaseKGInterpret baseKGInterpret = null;
        baseKGInterpret = interpretMap.get(biz);
        if (baseKGInterpret == null) {
            baseKGInterpret = pluginController.getImpl(biz);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugFormat(tag, "fetchBizImpl: [bizType %s, baseKGInterpret %s]", biz, baseKGInterpret);
            }
            interpretMap.put(biz, baseKGInterpret);
        }
        if (baseKGInterpret == null) {
            DebugLog.logInfoWithStack(tag, "failed unknown biz:" + biz);
            return null;
        }
        // init runs on every successful fetch, not only the first one.
        baseKGInterpret.init();
        return baseKGInterpret;
    }

    public static InterpretManager getInstance() {
        if (instance == null) {
            synchronized (InterpretManager.class) {
                if (instance == null) {
                    instance = new InterpretManager();
                    // The controller is created here so that fetchBizImpl has one to call getImpl
                    // on.
                    instance.init();
                }
            }
        }
        return instance;
    }

    /**
     * Registers each named library in array order and stops at the first failure. For example,
     * with {"a","b"} and "a" failing, it returns false without trying "b". A null or empty array
     * counts as ready.
     */
    private boolean checkSoReady(String[] soNames) {
        if (soNames != null && soNames.length != 0) {
            for (String soName : soNames) {
                boolean ready = KGInterpretSoManager.getInstance().registerSo(soName);
                if (!ready) return false;
            }
        }
        return true;
    }

    private ModulePluginController<BaseKGInterpret> pluginController = null;

    /**
     * Synchronized and idempotent: only the first call creates and initializes the controller.
     */
    public synchronized void init() {
        if (pluginController == null) {
            pluginController = new ModulePluginController<>("MODULE_PLUGIN_NAME_KG_INTERPRET");
            pluginController.init();
        }
    }

    /**
     * afterInitSo runs only once every listed library has registered. An unknown key or any
     * library failure returns false instead.
     */
    public boolean initBiz(String biz) {
        BaseKGInterpret baseKGInterpret = fetchBizImpl(biz);
        if (baseKGInterpret == null) {
            return false;
        }
        if (!checkSoReady(baseKGInterpret.getUsedForwardSoName())) {
            return false;
        }
        baseKGInterpret.afterInitSo();
        return true;
    }

    /**
     * dispatch算法到指定模块
     *
     * @param biz      业务模块标签
     * @param bundle   算法的输入数据
     * @param callBack 算法的回调
     */
    @WorkerThread
    public void dispatch(String biz, Bundle bundle, IKGInterpretCallBack callBack) {
        // Failure codes: -1 means no interpreter was found for the key, and -2 means a library
        // failed to register. A null callback just skips the report.
        BaseKGInterpret baseKGInterpret = fetchBizImpl(biz);
        if (baseKGInterpret == null) {
            if (callBack != null) {
                callBack.onFailed(-1, "can not find interpret:" + biz);
            }
            return;
        }
        if (!checkSoReady(baseKGInterpret.getUsedForwardSoName())) {
            if (callBack != null) {
                callBack.onFailed(-2, "so init failed:" + biz + " :" + Arrays.toString(baseKGInterpret.getUsedForwardSoName()));
            }
            return;
        }
        // The callback is added before forward, so results produced during forward can reach it.
        baseKGInterpret.addCallBack(callBack);
        baseKGInterpret.forward(bundle);
    }
}
