/*
 * Keeps one lazily created instance that answers whether a plugin is allowed, ready or enabled,
 * and shows a toast when loading fails. Each method first offers the call to SwordProxy when
 * SwordSwitches.switches6 is set, and returns the proxied result if the proxy reports support.
 * Otherwise every check answers true and loadPlugin reports isReady. The instance methods are
 * synchronized on the singleton, so checks from different threads run one at a time.
 */
package plugin2;

import android.content.Context;

import app.context2.AppState;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

/**
 * 功能：DEX加载管理
 */

public class DexLoadManager {
    /**
     * Created by the first getInstance call and returned unchanged by every later one.
     */
    private static volatile DexLoadManager instance;
    private Context appContext;
    private ArrayList<String> pendingItems;

    private DexLoadManager(Context context) {
        // The context argument is not read; the stored context always comes from
        // AppState.getContext().
        this.appContext = AppState.getContext();
        this.pendingItems = new ArrayList<>();
    }

    /**
     * Synchronized on the class, so two first callers cannot both construct an instance.
     */
    public static synchronized DexLoadManager getInstance(Context context) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(context, null, 527185760923184L);
            if (proxy.isSupported) {
                return (DexLoadManager) proxy.result;
            }
        }

        // Once the instance exists, the context passed by later callers has no effect.
        if (instance == null) {
            instance = new DexLoadManager(context);
        }

        return instance;
    }

    public synchronized boolean isAllowed(PluginInfo pluginInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pluginInfo, this, 527190055890481L);

            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        // Without a proxy answer, every plugin is allowed, including a null PluginInfo.
        return true;
    }

    public synchronized boolean isReady(PluginInfo pluginInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pluginInfo, this, 527198645825075L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return true;
    }

    public synchronized boolean isEnabled(PluginInfo pluginInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(pluginInfo, this, 527202940792372L);
            if (proxy.isSupported) {
                return ((Boolean) proxy.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Makes the plugin ready before its first use (ScanResultHandler loads the transfer plugin
     * before handing it a QR code). Every plugin counts as ready here (isReady), so there is no
     * dex left to load; the answer is whether it is ready.
     */
    public synchronized boolean loadPlugin(PluginInfo pluginInfo) {
        return isReady(pluginInfo);
    }

    public void notifyLoadFailure() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 527207235759669L);
            if (proxy.isSupported) {
                return;
            }
        }
        // StorageUtils picks the toast text from free space and moves the toast to a looper thread
        // if needed.
        StorageUtils.showLoadFailToast();
    }

}
