/*
 * Chooses how a named plugin is loaded for a numeric type. createLoader returns a SandPluginLoader
 * when SandsDispatcher reports the sand enabled for that type, a DexPluginLoader otherwise, and
 * stamps the type on it. The dex loader loads nothing itself: it puts the name in a Bundle under
 * in0, sends command 2 through SandsDispatcher for its type, and reads the answer from out0. The
 * sand loader is the receiving side: onCommand reads in0, runs an installed check for command 1 or
 * a load for command 2, and writes out0 into the same Bundle. Any method may return a SwordProxy
 * result instead when SwordSwitches.switches6 is set.
 */
package plugin2;

import android.os.Bundle;

import app.context2.AppState;
import app.plugin.PluginUtil;
import com.zaltatro.android.sv.SVPluginUtil;
import com.zaltatro.framework.service.ipc.iservice.sands.ISand;
import com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import net.jaltador.small.Plugin;

/**
 * 功能：插件加载器
 */

public abstract class PluginLoader {
    /**
     * Builds a new loader on every call; nothing is cached.
     */
    public static PluginLoader getDefault() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527065501836852L);
            if (proxy.isSupported) {
                return (PluginLoader) proxy.result;
            }
        }
        // The type is used both for the sand check and later as the dispatcher target.
        return createLoader(1002);
    }

    public static PluginLoader getAlternate() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(null, 527069796804149L);
            if (proxy.isSupported) {
                return (PluginLoader) proxy.result;
            }
        }
        return createLoader(2009);
    }

    private static PluginLoader createLoader(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(type, null, 527061206869555L);
            if (proxy.isSupported) {
                return (PluginLoader) proxy.result;
            }
        }
        // The kind is decided when the loader is created, so a loader obtained earlier keeps its
        // kind if the sand state changes.
        return (SandsDispatcher.isSandEnabled(type) ? new SandPluginLoader() : new DexPluginLoader()).withType(type);
    }

    /**
     * Set only through withType; DexPluginLoader uses it to address sendCommandQuietly.
     */
    protected int type;

    private PluginLoader withType(int type) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy1Arg(type, this, 527056911902258L);
            if (proxy.isSupported) {
                return (PluginLoader) proxy.result;
            }
        }
        this.type = type;
        return this;
    }

    /**
     * Only SandPluginLoader implements ISand, so this cast works only on loaders created while the
     * sand was enabled; on a dex loader it throws ClassCastException.
     */
    public ISand asSand() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 527074091771446L);
            if (proxy.isSupported) {
                return (ISand) proxy.result;
            }
        }
        return (ISand) this;
    }

    public abstract boolean loadPlugin4(String str);

    private static class DexPluginLoader extends PluginLoader {
        @Override
        public boolean loadPlugin4(String pluginName) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(pluginName, this, 527151401184304L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            SVPluginUtil.logInfo("架构层 DexLoadActions#loadPlugin() called pluginName=" + pluginName);
            Bundle bundle = new Bundle();
            bundle.putString("in0", pluginName);
            // The handler answers by writing out0 into this same bundle, which is why it is read
            // back right after the call.
            SandsDispatcher.sendCommandQuietly(this.type, 2, bundle);
            // If nothing writes out0, getBoolean returns its default of false and the load counts
            // as failed.
            boolean z = bundle.getBoolean("out0");
            if (z) {
                SVPluginUtil.logInfo("架构层 DexLoadActions#loadPlugin() called 加载插件成功 pluginName=" + pluginName);
            } else {
                SVPluginUtil.logMessage("架构层 DexLoadActions#loadPlugin() called 加载插件失败！！！ pluginName=" + pluginName, true);
            }
            return z;
        }
    }

    private static class SandPluginLoader extends PluginLoader implements ISand {
        @Override
        public boolean loadPlugin4(String str) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 527280250204726L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // Resolves the Plugin by name and returns whatever PluginUtil.prepareDex reports for
            // it.
            return PluginUtil.getInstance(AppState.getContext()).prepareDex(Plugin.getPlugin(str));
        }

        public boolean isPluginInstalled(String str) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy1Arg(str, this, 527275955237429L);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
            }
            // DexLoadManager.isReady answers true unless its proxy answers otherwise, so this
            // check passes for any name in that case.
            return DexLoadManager.getInstance(AppState.getContext()).isReady(PluginInfo.fromName(str));
        }

        @Override
        public void onCommand(int cmd, Bundle data) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy = SwordProxy.proxy2Arg(cmd, data, this, 527271660270132L);
                if (proxy.isSupported) {
                    return;
                }
            }
            String string = data.getString("in0");
            // Example: cmd 1 with in0 "x" writes isPluginInstalled("x"); cmd 2 writes
            // loadPlugin4("x"); any other cmd writes false, so the sender reads a definite
            // failure.
            data.putBoolean("out0", cmd == 1 ? isPluginInstalled(string) : cmd == 2 ? loadPlugin4(string) : false);
        }
    }
}
